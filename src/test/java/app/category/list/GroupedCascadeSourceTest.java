package app.category.list;

import static org.junit.Assert.assertEquals;

import cn.elrotia.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupedCascadeSourceTest {

    @Test
    public void listsTheGraduateSchoolsOfARegionFromTheShippedDatabase() {
        GroupedCascadeSource source = new GroupedCascadeSource(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        DataCallback callback = new DataCallback() {
            public void onHeaderSelected() { events.add("header"); }
            public void onGroupsLoaded() { events.add("groups"); }
            public void onCategoriesLoaded() { events.add("schools"); }
            public void onSubItemsLoaded() { events.add("sub"); }
        };

        source.bindRoot(callback);
        assertEquals(6, source.getGroupCount());
        assertEquals("北京", source.getGroup(0).getName());

        source.bindGroup(0, callback);
        List<String> schools = new ArrayList<>();
        for (int i = 0; i < source.getChildCount(0); i++) {
            schools.add(source.getAreaAt(0, i).getName());
        }
        // by name; the vocational college in the same region (type 1) is left out
        assertEquals("[中国人民大学, 中国社会科学院大学, 北京大学, 清华大学]", schools.toString());
        assertEquals("[groups, schools]", events.toString());
    }
}
