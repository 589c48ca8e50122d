/*
 * Callbacks that an activity hosting ExamFragment must implement.
 */
package app.exam.ui;

import androidx.fragment.app.Fragment;

public interface ExamHost {
    void setCommit(boolean commit);

    void setVisibleFragment(Fragment fragment);
}
