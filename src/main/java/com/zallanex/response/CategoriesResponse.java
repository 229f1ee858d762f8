package com.zallanex.response;

import com.zallanex.objects.Category;

import java.util.List;

public class CategoriesResponse {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
