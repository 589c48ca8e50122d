/*
 * Shows a browsable file list for picking a single file. It starts with up to three storage roots:
 * the system root, external storage if mounted, and a fixed card path if that path can be listed.
 * Tapping a directory row replaces the list with that directory's children, and navigateUp goes
 * back to the parent or to the starting roots. Tapping a file toggles a single selection held as
 * an index into the list, which getSelectedEntry reads back. Each list replacement clears the
 * selection to -1 and calls notifyDataSetChanged so every row is rebound.
 */
package app.filebrowser;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Rows currently shown; adapter positions index into it, and the whole list is replaced on
     * every navigation.
     */
    private ArrayList<FileEntry> entries;

    /**
     * The roots are kept so navigateUp can recognise when it is at a root by path and rebuild the
     * starting list; the two card entries are null when their storage was not found.
     */
    private FileEntry rootEntry;
    private FileEntry internalSdEntry;
    private FileEntry externalSdEntry;

    /**
     * Null while the starting roots are shown, which is how navigateUp knows there is nowhere
     * further up.
     */
    private FileEntry currentDir;

    /**
     * Index into entries of the checked file, or -1; it is only meaningful for the current
     * listing.
     */
    private int selectedPosition;

    public FileBrowserAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entries = new ArrayList<FileEntry>();
        this.currentDir = null;
        this.selectedPosition = -1;// 没有选中项
        rootEntry = new FileEntry(Environment.getRootDirectory(), "本机");
        this.entries.add(rootEntry);

        // The internal entry is added only when external storage is mounted, so the starting list
        // has one to three rows.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            internalSdEntry = new FileEntry(Environment.getExternalStorageDirectory(), "内置SD卡");
            this.entries.add(internalSdEntry);
        } else {
            this.internalSdEntry = null;
        }

        File externalStorageFile = new File("/mnt/ext_sdcard");
        // The card is added only if the path exists and listFiles returns non-null, that is, it is
        // a directory that can be read.
        if (externalStorageFile.exists() && null != externalStorageFile.listFiles()) {
            externalSdEntry = new FileEntry(externalStorageFile, "外置SD卡");
            this.entries.add(externalSdEntry);
        } else {
            externalSdEntry = null;
        }
    }

    private void onEntryClicked(int position) {//点击此项，如果是目录，进入目录；如果不是目录
        FileEntry entry = entries.get(position);
        // Example: with 2 selected, tapping row 2 clears the selection to -1, and tapping row 4
        // moves it to 4, so at most one file is ever checked.
        if (entry.isDirectory()) {
            enterDirectory(position);
        } else {
            //更新CheckBox选中项
            if (position == selectedPosition)
                selectedPosition = -1;
            else
                selectedPosition = position;

            notifyDataSetChanged();// checkBox选中项变化
        }
    }

    public int getCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (entries == null || entries.size() <= position || position < 0)
            return null;
        else
            return entries.get(position);
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every visual state and both listeners are
     * set again on each call; a recycled row would otherwise keep the previous row's state and
     * clicked position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_file_browser, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.file_browser_item_chk);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.file_browser_item_img);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.file_browser_item_txt);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        FileEntry entry = entries.get(position);
        holder.nameView.setText(entry.getName());
        // Directories get the icon and a disabled box, so only files can be checked, but the row
        // click still opens the directory.
        if (entry.isDirectory()) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(false);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.checkBox.setEnabled(true);
        }
        // The checked state comes only from selectedPosition, so after notifyDataSetChanged only
        // one row shows as checked.
        if (position == selectedPosition)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryClicked(position);
            }
        });
        // The box's own toggle is overridden: the click goes through the same handler, and the
        // redraw then sets the box from selectedPosition.
        holder.checkBox.setOnClickListener(new OnClickListener() {//复选框
            @Override
            public void onClick(View v) {
                onEntryClicked(position);
            }
        });
        return convertView;
    }

    /**
     * Invalid positions return silently. listFiles gives null for something that is not a readable
     * directory; that case shows a toast and leaves the listing unchanged, while an empty
     * directory gives an empty list. Children are added in the order listFiles returns them.
     */
    public void enterDirectory(int position) {
        if (null == entries || entries.size() <= position || position < 0) return;
        FileEntry entry = entries.get(position);
        File[] files = entry.getFile().listFiles();
        if (null != files) {
            entries.clear();
            currentDir = entry;
            selectedPosition = -1;
            for (int i = 0; i < files.length; i++) {
                entries.add(new FileEntry(files[i]));
            }
            notifyDataSetChanged();
        } else {
            ToastHelper.showShort(context, R.string.empty_folder);
        }
    }

    public FileEntry getSelectedEntry() {
        if (entries != null && entries.size() > selectedPosition && selectedPosition >= 0) {
            return entries.get(selectedPosition);
        } else
            return null;
    }

    /**
     * Returns true whenever it handles the step, even when only a toast is shown, and returns
     * false while the roots are displayed, so the caller can take its own back action.
     */
    public boolean navigateUp() {//返回上一级
        if (null != currentDir && currentDir.isDirectory()) {
            String path = currentDir.getFile().getAbsolutePath();
            // Because && binds tighter than ||, each null check guards only its own path
            // comparison.
            if (null != rootEntry && rootEntry.getFile().getAbsolutePath().equals(path)
                    || null != internalSdEntry && internalSdEntry.getFile().getAbsolutePath().equals(path)
                    || null != externalSdEntry && externalSdEntry.getFile().getAbsolutePath().equals(path)) {//如果当前在三个目录之一，返回到初始状态
                entries.clear();
                if (null != rootEntry)
                    entries.add(rootEntry);
                if (null != internalSdEntry)
                    entries.add(internalSdEntry);
                if (null != externalSdEntry)
                    entries.add(externalSdEntry);

                currentDir = null;
                selectedPosition = -1;
                notifyDataSetChanged();
            } else {
                // The parent gets the one-argument entry, so it carries the file's own name and
                // not a root label; if the parent cannot be listed, the current listing and
                // currentDir stay as they are.
                FileEntry entry = new FileEntry(currentDir.getFile().getParentFile());
                File[] files = entry.getFile().listFiles();
                if (null != files) {
                    currentDir = entry;
                    entries.clear();
                    selectedPosition = -1;
                    for (int i = 0; i < files.length; i++) {
                        entries.add(new FileEntry(files[i]));
                    }
                    notifyDataSetChanged();
                } else {
                    ToastHelper.showShort(context, R.string.empty_folder);
                }
            }
            return true;
        } else
            return false;
    }

    /**
     * Caches the three child views of a row so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        private CheckBox checkBox;
        private ImageView icon;
        private TextView nameView;
    }

}
