package com.zallanex.response;

import com.zallanex.objects.SubCategory;

import java.util.List;

public class SubCategoriesResponse {

    private List<SubCategory> subCategories;

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }
}
