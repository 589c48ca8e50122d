/*
 * Lets the user pick a file from a FileBrowserAdapter-backed list and returns its absolute path to
 * the caller as the "path" extra with RESULT_OK. onCreate finds the views, then attaches the
 * adapter, then binds the confirm click. The result is set on confirm and on a back press the
 * adapter does not absorb; nothing is set when no entry is selected. The "type" extra only decides
 * which tracking event fires.
 */
package cn.elrotia.learn1.modules.ixrafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileEntry;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

public class ChooseFileActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public FileBrowserAdapter adapter;
    public int fileType;

    public ListView listView;
    public TextView confirmView;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_choose_file;
    }

    /**
     * Must run after initView, because it attaches the adapter to listView; an absent "type" extra
     * gives 0, which tracks nothing.
     */
    public void initData() {
        adapter = new FileBrowserAdapter(this);
        listView.setAdapter(adapter);
        fileType = getIntent().getIntExtra("type", 0);
    }

    public void initView() {
       listView = findViewById(R.id.list_view);
       confirmView = findViewById(R.id.btn_confirm);
    }

    public void bindClickListener() {
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Types 1 and 2 each record a tracking event; any other value records none, but the
            // result is still set and the screen closes.
            if (fileType == 1) {
                EventTracker.getInstance().track(this, "点击“添加附件-确定”（辅导矩阵）");
            } else if (fileType == 2) {
                EventTracker.getInstance().track(this, "点击“添加附件-确定”（辅导矩阵）");
            }
            setResult();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindClickListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press goes to the adapter first; if navigateUp returns true the press is
            // consumed and the screen stays open, otherwise the current selection is stored as the
            // result before the default back handling runs.
            if (adapter.navigateUp()) {
                return true;
            } else {
                setResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (fileType == 1) {
                EventTracker.getInstance().track(this, "点击“添加附件-返回”（辅导矩阵）");
            } else if (fileType == 2) {
                EventTracker.getInstance().track(this, "点击“添加附件-返回”（辅导矩阵）");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no adapter or no selected entry nothing is set, so the caller receives whatever result
     * was set earlier, or the default cancel.
     */
    public void setResult() {
        if (adapter != null){
            FileEntry entry = adapter.getSelectedEntry();
            if (entry != null)  {
                Intent intent = new Intent();
                intent.putExtra("path", entry.getFile().getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }
}
