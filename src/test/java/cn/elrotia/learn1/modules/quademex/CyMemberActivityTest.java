package cn.elrotia.learn1.modules.quademex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyMemberActivityTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    static String textAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name))
                .getText().toString();
    }

    @Test
    public void theGroupsTeachersAreListed() throws Exception {
        TestLogin.login("13800000020");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CyMemberActivity.class);
        intent.putExtra("groupId", 1);
        CyMemberActivity activity = Robolectric.buildActivity(CyMemberActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.member_result_recycler);

        TestLogin.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张导师", textAt(list, 0));
        assertEquals("刘导师", textAt(list, 1));
    }

    @Test
    public void theManageScreenListsOnlyTheUsersOwnProjects() throws Exception {
        TestLogin.login("13800000021");
        CyProjectManageActivity activity = Robolectric.buildActivity(CyProjectManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.project_record_list);

        TestLogin.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.project_status);
        assertEquals("已通过", status.getText().toString());
    }
}
