/*
 * Lists class records for the filters held by CourseFilterFragment and shows a class's sign-in
 * result in a popup. onViewCreated finds the RecyclerView and only then calls setupViews, which
 * creates the popup and the row adapter. Each resolveSelections call reloads the list using
 * campusId and the selected week, location and class. Tapping a row's detail view fetches that
 * class's sign-in result, then shows both lists in a drop-down anchored to the base class's
 * container.
 */
package app.attendance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.data.TeachService;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ClassRecordFragment extends CourseFilterFragment {

    public RecyclerView recyclerView;

    public LoadMoreAdapter<TeachService.ClassRecord> recordAdapter;
    public AnimatedListPopup popupAdapter;

    public static ClassRecordFragment newInstance() {
        return new ClassRecordFragment();
    }

    public final void setupViews() {
        // The popup uses the period-list layout. It is built once here and reused for every detail
        // tap.
        popupAdapter = new AnimatedListPopup<>(getActivity(), R.layout.filter_dialog_period_list);

        recordAdapter = new LoadMoreAdapter<TeachService.ClassRecord>(R.layout.row_record_item) {
            @Override
            public void bindItem(ViewHolder<TeachService.ClassRecord> viewHolder, int position) {
                final TeachService.ClassRecord classRecord = getItem(position);
                // The index is one-based, so the first row shows "1" and the third shows "3".
                viewHolder.setText(R.id.item_index, String.valueOf(position + 1));
                viewHolder.setText(R.id.record_date, classRecord.date);
                viewHolder.setText(R.id.record_length, classRecord.courseDuration);
                viewHolder.setText(R.id.record_teacher, classRecord.teacherName);
                viewHolder.setText(R.id.record_rate, classRecord.attendanceRate);
                viewHolder.setOnClickListener(R.id.item_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record from this bind is captured, so each tap requests the sign-in
                        // result for that row's own id.
                        loadRecordPopup(classRecord.id);
                    }
                });
            }
        };

        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void resolveSelections() {
        // The base implementation runs first, and loadRecords then reads whatever it leaves in the
        // selection fields.
        super.resolveSelections();
        loadRecords();
    }

    public final void loadRecords() {
        // campusId fills the userId path segment, and selectedWeek fills the grade filter.
        repository.fetchClasses(campusId, selectedWeek, selectedLocationId, selectedClassId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpErrorObserver<List<TeachService.ClassRecord>>() {
                @Override
                public void onNext(List<TeachService.ClassRecord> items) {
                    // Each response replaces the adapter's items rather than adding to them. Only
                    // onNext is overridden, so the other callbacks come from HttpErrorObserver.
                    recordAdapter.setItems(items);
                }
            });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_record, parent, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.record_list);
        // This must follow the findViewById call above, because setupViews calls setAdapter on
        // recyclerView.
        setupViews();
    }

    public final void loadRecordPopup(String classId) {
        repository.fetchSignInResult(campusId, classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpErrorObserver<TeachService.SignInResult>() {
                @Override
                public void onNext(TeachService.SignInResult items) {
                    // The "sign" and "nosign" lists go in together as the popup's two data sets
                    // before it is shown.
                    popupAdapter.setDualData(items.complete, items.unfinish);
                    popupAdapter.showAsDropDown(container);
                }
            });
    }
}
