package com.garvevel.parent.qpass.view;

public class PaymentActivity extends BaseActivity  {
}
