package com.garvevel.parent.qpass.util;

/**
 * Receives the answer of a backend call, parsed into getModelClass(), or the news that it failed.
 */
public interface DataHandler<T> {
    void dataUpdated(T model, boolean viaNetwork);

    void dataUpdateError();

    Class getModelClass();
}
