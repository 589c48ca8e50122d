/*
 * Shows a two-level category list. Each time the fragment becomes visible, it loads the categories
 * from a new CategoryRepository and binds them to an outer RecyclerView whose rows each hold a
 * nested RecyclerView of subcategories. Tapping a subcategory collects the codes of its included
 * categories and passes them, with its name, to MainActivity.resetFragment.
 */
package app.category.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    public LoadMoreAdapter<CategoryRepository.Category2> categoryAdapter;
    public List<CategoryRepository.Category2> categories;
    /**
     * Looked up in onViewCreated; onVisible relies on it being set already.
     */
    public RecyclerView categoryList;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryList = view.findViewById(R.id.category);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The repository, list and adapter are rebuilt on every onVisible call, so returning to
        // the fragment reloads the data and replaces the previous adapter.
        CategoryRepository categoryRepository = new CategoryRepository();
        categories = categoryRepository.getCategories();
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new LoadMoreAdapter<CategoryRepository.Category2>(R.layout.item_category) {
            @Override
            public void bindItem(ViewHolder<CategoryRepository.Category2> holder, int position) {
                // A new layout manager and child adapter are made each time a row is bound, so a
                // recycled row never keeps the previous category's children.
                RecyclerView child = (RecyclerView) holder.getView(R.id.child);
                TextView categoryName = (TextView) holder.getView(R.id.categoryName);
                categoryName.setText(holder.getItem().categoryName);
                child.setLayoutManager(new LinearLayoutManager(CategoryFragment.this.getContext()));
                final LoadMoreAdapter<CategoryRepository.SubCategory> childAdapter
                        = new LoadMoreAdapter<CategoryRepository.SubCategory>(R.layout.item_child_category) {
                    @Override
                    public void bindItem(ViewHolder<CategoryRepository.SubCategory> holder, int position) {
                        TextView categoryView = (TextView) holder.getView(R.id.childCategoryName);
                        categoryView.setText(holder.getItem().childCategoryName);
                        String icon = holder.getItem().icon;
                        // The icon string is used as a drawable resource name in the app's
                        // package. If no drawable has that name, getIdentifier returns 0, and
                        // setBackgroundResource(0) removes the background.
                        int icid = categoryView.getResources().getIdentifier(icon, "drawable",
                                CategoryFragment.this.getContext().getPackageName());
                        categoryView.setBackgroundResource(icid);
                    }
                };
                childAdapter.setItems(holder.getItem().children);
                child.setAdapter(childAdapter);
                // The listener reads from childAdapter, this row's own adapter, so position
                // indexes this category's children.
                childAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        CategoryRepository.SubCategory item = childAdapter.getItem(position);
                        List<CategoryRepository.IncludedCategory> includeCategorys = item.includeCategories;
                        ArrayList<String> subCategories = new ArrayList<>();
                        // For example, a subcategory with three included categories yields a list
                        // of their three codes in the same order.
                        for (CategoryRepository.IncludedCategory includeCategory : includeCategorys) {
                            subCategories.add(includeCategory.categoryCode);
                        }
                        // Outside a MainActivity the tap does nothing.
                        if (CategoryFragment.this.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) CategoryFragment.this.getActivity();
                            mainActivity.resetFragment(item.childCategoryName, subCategories, true);
                        }
                    }
                });
            }
        };
        categoryAdapter.setItems(categories);
        categoryList.setAdapter(categoryAdapter);
    }
}
