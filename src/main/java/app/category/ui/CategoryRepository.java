/*
 * Reads a three-level category tree from the bundled asset json/category_type.json with fastjson
 * when constructed. It then answers which category codes belong to a named subcategory. Each
 * Category2 holds subcategories, and each subcategory lists the category codes it includes.
 */
package app.category.ui;

import cn.elrotia.common.base.BaseApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CategoryRepository {

    public List<Category2> categories;

    public CategoryRepository() {
        loadCategories();
    }

    public List<Category2> getCategories() {
        return categories;
    }

    public static class Category2{
        @JSONField(name = "categoryName")
        public String categoryName;
        @JSONField(name = "children")
        public List<SubCategory> children;
    }

    public static  class SubCategory {
        @JSONField(name = "childCategoryName")
        public String childCategoryName;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "includeCategories")
        public List<IncludedCategory> includeCategories;

    }

    public static class IncludedCategory {
        @JSONField(name = "categoryCode")
        public String categoryCode;
    }

    /**
     * On an IOException the stack trace is printed and categories keeps its previous value, which
     * is null for a new instance. The stream is not closed here.
     */
    public final void loadCategories() {
        try {
            InputStream stream = BaseApplication.getContext().getAssets().open("json/category_type.json");

            byte[] bytes = IOUtils.toByteArray(stream);

            String value = new String(bytes, StandardCharsets.UTF_8);

            categories = JSON.parseArray(value, Category2.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a fresh repository, which rereads the asset, instead of using this instance's list.
     * Returns the codes of the first subcategory, in file order, whose name equals the argument,
     * or null when none matches.
     */
    public ArrayList<String> findIncludedCategoryCodes(String childCategoryName) {
        CategoryRepository repository = new CategoryRepository();
        for (Category2 category2 : repository.getCategories()) {
            for (SubCategory subCategory : category2.children) {
                // The match is case-sensitive. A subcategory with a null name throws a
                // NullPointerException at this call.
                if (subCategory.childCategoryName.equals(childCategoryName)) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (IncludedCategory includedCategory : subCategory.includeCategories) {
                        strings.add(includedCategory.categoryCode);
                    }
                    return strings;
                }
            }
        }

        return null;
    }
}
