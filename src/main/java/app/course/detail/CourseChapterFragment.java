/*
 * Shows the course's chapter tree in a list and drives the player and cover image that sit on the
 * host activity. On view creation it copies the video position, course id and current video id
 * from static fields of PlusCourseDetailActivity, resumes playback if a video id is set, then
 * loads all modules and lists only the level-1 ones. Tapping a branch either expands it, inserting
 * generated video, handout and exercise rows plus its child modules, or collapses it by removing
 * the deeper rows below it. Tapping a free leaf plays its video, opens its handout page or starts
 * its exercise.
 */
package app.course.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.course.adapter.CourseTreeAdapter;
import app.course.model2.CourseModule;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.exercises.JwExerciseActivity;
import cn.elrotia.learn1.modules.pluscourses.PlusCourseDetailActivity;
import cn.elrotia.player.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class CourseChapterFragment extends BaseFragment {

    private View rootView;

    private ListView listView;

    private CourseTreeAdapter adapter;

    private ImageView coverImage;
    private PlayerView player;

    /**
     * Start offset for the first playback after view creation; later video switches always start
     * at 0.
     */
    private int videoPosition = 0;
    /**
     * Video path currently loaded; tapping a video leaf with the same vid does not restart
     * playback.
     */
    private String currentVid;

    private int courseId;
    /**
     * Set when a handout opens: whether the player was running before it was paused.
     */
    public boolean wasPlaying;

    /**
     * The list is in this fragment's layout, but the cover and player are looked up on the host
     * activity, so they must already exist there when onCreateView runs.
     */
    private void bindViews() {
        listView = rootView.findViewById(R.id.listView);
        coverImage = getActivity().findViewById(R.id.iv_course_cover);
        player = getActivity().findViewById(R.id.player_view);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_chapter, container, false);

        videoPosition = PlusCourseDetailActivity.mVideoPosition;
        courseId = PlusCourseDetailActivity.mCourseId;
        currentVid = PlusCourseDetailActivity.mVid;
        // Views are bound before loadChapters because it may start playback immediately.
        bindViews();
        loadChapters();
        return rootView;
    }

    private void loadChapters() {
        // A video id taken from the activity is replayed from the saved position before the list
        // loads.
        if(null != currentVid) {
            startPlayback(videoPosition);
        }
        showProgress("数据加载中");
        // The full fetched list stays captured by the click handler, so expanding a branch can
        // still find its children.
        new CourseRepository().fetchNotes(AccountStore.getUserId(),courseId)
                .subscribe(new HttpErrorObserver<List<CourseModule>>(){
                               @Override
                               public void onNext(final List<CourseModule> courses) {
                                   dismissProgress2();
                                   // Only level-1 modules are listed at first, each numbered from
                                   // 1, so the third one found gets sequence 3.
                                   final List<CourseModule> visible = new ArrayList<>();
                                   int i = 0;
                                   for (CourseModule course :
                                           courses) {
                                       if (course.getJwModuleLevel() == 1) {
                                           course.setSequence("" + (++i));
                                           visible.add(course);
                                       }
                                   }

                                   adapter = new CourseTreeAdapter(getContext(),visible);
                                   listView.setAdapter(adapter);
                                   // Clicks index into visible, so the adapter's insert and remove
                                   // calls must keep it aligned with the rows shown.
                                   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                                           CourseModule course = visible.get(position);

                                           // Leaves act only when isFree is 1; any other leaf
                                           // shows a no-preview toast.
                                           if (course.isLeaf()) {
                                               if (course.isFree == 1) {
                                                   // Each free leaf tap first reports its parent module
                                                   // id and ignores the response.
                                                   reportProgress(course.getJwModuleParentId());
                                                   // Type 1 plays a video from 0, but only if its vid
                                                   // differs from the one already loaded.
                                                   if (course.getType() == 1 && !TextUtils.equals(course.videoVid, currentVid)) {
                                                       currentVid = course.getVideoVid();
                                                       startPlayback(0);
                                                   } else if (course.getType() == 2) {
                                                       // Type 2 pauses a running player, then opens the
                                                       // handout page for the parent module and waits for a
                                                       // result.
                                                       wasPlaying = player.getPlayer().isPlaying();
                                                       if (wasPlaying) {
                                                           player.pause();
                                                       }
                                                       int jwModuleParentId = course.getJwModuleParentId();
                                                       String moduleName = course.moduleName;
                                                       startActivityForResult(BaseWebActivity.getIntent(getActivity(), jwModuleParentId, moduleName, 8), 0);
                                                   } else if (course.getType() == 3) {

                                                       // Type 3 opens the exercise screen for this course
                                                       // and parent module.
                                                       JwExerciseActivity.start(getContext(), courseId, course.getJwModuleParentId(),course.getModuleName(),false);

                                                   }
                                               } else {
                                                   ToastHelper.showShort(getContext(), "该内容不支持试看!");
                                               }
                                           } else {
                                               // An expanded branch collapses by counting the run
                                               // of deeper-level rows right after it. For example,
                                               // a level-1 branch at position 2 followed by rows of
                                               // level 2, 2, 3 and then 1 gives a count of 3.
                                               if (course.isChecked()) {
                                                   course.getId();
                                                   int count = 0;
                                                   for (int i = 1; i < visible.size() - position; i++) {
                                                       CourseModule nextCourseItem = visible.get(position + i);
                                                       if (nextCourseItem.getJwModuleLevel() > course.getJwModuleLevel()) {
                                                           ++count;
                                                       } else {
                                                           break;
                                                       }
                                                   }
                                                   adapter.removeCourses(position, count);
                                               } else {
                                                   // Expanding builds the generated video, handout and
                                                   // exercise leaves first, in that order, then appends
                                                   // the branch's child modules.
                                                   int id = course.getId();
                                                   List<CourseModule> insets = new ArrayList<>();
                                                   int i = 0;
                                                   if (course.hasVideo()) {
                                                       insets.add(buildChapterItem(1, id, course.getJwModuleLevel(), course.getVideoVid(), course.getIsFree(), course.getModuleName()));
                                                   }
                                                   if (course.hasHandouts()) {
                                                       insets.add(buildChapterItem(2, id, course.getJwModuleLevel(), null, course.getIsFree(), course.getModuleName()));
                                                   }
                                                   if (course.hasExercise()) {
                                                       insets.add(buildChapterItem(3, id, course.getJwModuleLevel(), null, course.getIsFree(), course.getModuleName()));
                                                   }
                                                   // Children come from the full list because visible
                                                   // held only level-1 modules at load. They are
                                                   // numbered under the branch, with a counter that
                                                   // skips the generated leaves, so the children of 2
                                                   // become 2.1 and 2.2.
                                                   for (CourseModule nextCourseItem : courses) {
                                                       if (nextCourseItem.getJwModuleParentId() == id) {
                                                           nextCourseItem.setSequence(course.getSequence() + "." + (++i));
                                                           insets.add(nextCourseItem);
                                                       }
                                                   }
                                                   // The new rows go directly below the tapped branch.
                                                   adapter.insertCourses(position + 1, insets);
                                               }
                                           }
                                       }
                                   });
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   super.onError(throwable);
                                   dismissProgress2();
                               }
                           }
                );
    }

    /**
     * Shows the player over the cover, loads currentVid and seeks to begin, so currentVid must be
     * set before this is called.
     */
    private void startPlayback(int begin) {
        player.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.INVISIBLE);
        player.setVideoPath(currentVid).startPlayback();
        player.seekTo2(begin);
    }

    /**
     * Requests data for the module id and discards the returned string; errors get the observer's
     * default handling.
     */
    private void reportProgress(int id) {
        new CourseRepository().fetchNoteText(AccountStore.getUserId(),id).subscribe(new HttpErrorObserver<String>() {

            @Override
            public void onNext(String receisve) {
            }
        });
    }

    /**
     * Builds a synthetic leaf one level below its branch, with the branch id as its parent id, so
     * leaf clicks report and open content by that id; type 1 is video, 2 is handout and 3 is
     * exercise.
     */
    private CourseModule buildChapterItem(int type, int parentId, int level, String videoVid, int isFree, String name) {
        CourseModule item = new CourseModule();
        item.setJwModuleParentId(parentId);
        item.setLeaf(true);
        item.setVideoVid(videoVid);
        item.setIsFree(isFree);
        item.setJwModuleLevel(level + 1);
        item.setType(type);
        item.setModuleName(name);
        return item;
    }
}
