/*
 * Carries a list of categories as a single object, so Gson can write and read the whole list as
 * one JSON value.
 */
package com.zallanex.objects;

import java.util.List;

public class ResponseHolder {

    private List<Category> responseItems;

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public ResponseHolder(List<Category> responseItems) {
        this.responseItems = responseItems;
    }


    @Override
    public String toString() {
        return "ResponseHolder{" +
                "responseItems=" + responseItems +
                '}';
    }

    public List<Category> getResponseItems() {
        return responseItems;
    }

    public void setResponseItems(List<Category> responseItems) {
        this.responseItems = responseItems;
    }
}
