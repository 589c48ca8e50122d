/*
 * Lists students matching the filters from CourseFilterFragment, narrows them by a typed name, and
 * shows a chosen student's class sessions in a popup. onViewCreated looks up the list and the
 * search box, registers this fragment as the search button's click listener, and then calls
 * setupViews to create the adapters and the keyboard search handler. resolveSelections loads the
 * list with no name filter. The search button and the keyboard search action both call
 * searchStudents, which adds the trimmed input as the name. Tapping a row's detail view fetches
 * that student's sessions by phone and shows them in a drop-down anchored to container.
 */
package app.attendance.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.data.TeachService;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StudentSearchFragment extends CourseFilterFragment {

    public RecyclerView recyclerView;
    public EditText searchInput;

    public AnimatedListPopup<TeachService.ClassSession> popupAdapter;
    public LoadMoreAdapter<TeachService.Student> studentAdapter;

    public static StudentSearchFragment newInstance() {
        return new StudentSearchFragment();
    }

    public final void setupViews() {
        // The popup uses the class-list layout and holds ClassSession items. It is created once
        // and refilled on each tap.
        popupAdapter = new AnimatedListPopup<>(getActivity(), R.layout.filter_dialog_class_list);

        studentAdapter = new LoadMoreAdapter<TeachService.Student>(R.layout.row_student_item) {
            @Override
            public void bindItem(ViewHolder<TeachService.Student> viewHolder, int position) {
                TeachService.Student student = getItem(position);
                // The row number is position + 1, so the first student shows "1".
                viewHolder.setText(R.id.item_index, String.valueOf(position + 1));
                viewHolder.setText(R.id.student_name, student.name);
                viewHolder.setText(R.id.student_phone, student.phone);
                viewHolder.setOnClickListener(R.id.item_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lookup uses the row's phone, so fetchStudentSessions sends query
                        // type "1" with that phone.
                        loadSessionPopup(student.phone);
                    }
                });
            }
        };
        recyclerView.setAdapter(studentAdapter);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Any other action falls
                // through to return false, and the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Input that is empty after trimming, such as "   ", shows a short toast and
                    // sends no request. Returning true in both branches consumes the search
                    // action.
                    if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        searchStudents();
                        return true;
                    } else {
                        ToastHelper.showShort(getActivity(), "请输入内容");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void resolveSelections() {
        super.resolveSelections();
        // The base implementation runs first, and then the list reloads from the current
        // selections.
        loadStudents();
    }

    public final void loadStudents() {
        // A null name leaves stuName unset in the query, so this lists every student matching the
        // other filters.
        repository.fetchStudents(campusId, selectedWeek, selectedLocationId, selectedClassId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpErrorObserver<List<TeachService.Student>>() {
                @Override
                public void onNext(List<TeachService.Student> items) {
                    studentAdapter.setItems(items);
                }
            });
    }

    public final void searchStudents() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the request starts. HIDE_NOT_ALWAYS keeps it open if the
        // user opened it explicitly.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Surrounding spaces are dropped, so "  Li " is sent as "Li". The button path reaches here
        // without the empty check that the keyboard action makes.
        String value = searchInput.getText().toString().trim();
        repository.fetchStudents(campusId, selectedWeek, selectedLocationId, selectedClassId, value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpErrorObserver<List<TeachService.Student>>() {
                @Override
                public void onNext(List<TeachService.Student> items) {
                    // Results replace the current list, just as the unfiltered load in
                    // loadStudents does.
                    studentAdapter.setItems(items);
                }
            });
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. This fragment reacts only to the search
        // button.
        super.onClick(view);
        if (view.getId() == R.id.btn_search) {
            searchStudents();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_search, parent, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.student_list);
        searchInput = rootView.findViewById(R.id.search_input);
        // This fragment is the button's listener, so taps arrive in onClick above.
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        // setupViews is called last because it uses both recyclerView and searchInput.
        setupViews();
    }

    public final void loadSessionPopup(String phone) {
        repository.fetchStudentSessions(campusId, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpErrorObserver<List<TeachService.ClassSession>>() {
                @Override
                public void onNext(List<TeachService.ClassSession> items) {
                    // The session list replaces the popup's data before the popup is shown below
                    // container.
                    popupAdapter.setData(items);
                    popupAdapter.showAsDropDown(container);
                }
            });
    }
}
