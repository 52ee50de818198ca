package com.garvevel.parent.qpass.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvevel.parent.qpass.view.AppController;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the school backend through Volley. The answer is parsed with Gson into the listener's
 * model class and handed to dataUpdated; a failed call or an answer that does not parse goes to
 * dataUpdateError. A null listener sends the call and ignores its answer. Each call carries the
 * session token and the current student's sid.
 */
public class DefaultService {
    private static DefaultService instance;
    private final Gson gson = new Gson();

    public static synchronized DefaultService getInstance() {
        if (instance == null) {
            instance = new DefaultService();
        }
        return instance;
    }

    public void getObjectData(String url, DataHandler listener, Object tag) {
        send(Request.Method.GET, url, null, listener, tag);
    }

    public void put(String url, Object body, DataHandler listener) {
        send(Request.Method.PUT, url, gson.toJson(body), listener, null);
    }

    private void send(int method, String url, final String body, final DataHandler listener, Object tag) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener == null) {
                    return;
                }
                Object model;
                try {
                    model = gson.fromJson(response, listener.getModelClass());
                } catch (RuntimeException e) {
                    listener.dataUpdateError();
                    return;
                }
                listener.dataUpdated(model, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.dataUpdateError();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (AppController.authToken != null) {
                    headers.put("token", AppController.authToken);
                }
                if (AppController.profile != null && AppController.profile.sid != null) {
                    headers.put("sid", AppController.profile.sid);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setShouldCache(false);
        request.setTag(tag);
        AppController.getInstance().getRequestQueue().add(request);
    }
}
