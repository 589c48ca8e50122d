package app.network.user;

import static org.junit.Assert.assertEquals;

import app.account.AccountRepositoryTest;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiRepositoryTest {
    final ApiRepository repository = ApiRepository.getInstance();

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        new AccountRepositoryTest().startBackend();
    }

    String status(String code) {
        return JSON.parseObject(repository.getActiveStatus(code).blockingFirst()).getString("status");
    }

    @Test
    public void coursesStayUnpaidUntilAGrantedCodeIsRedeemed() throws Exception {
        int userId = AccountRepositoryTest.register("13800000011", "secret1");
        assertEquals("x200001", AccountRepositoryTest.errorOf(repository.getCoursePermissions(userId)).error);
        assertEquals("None", status("PUBLIC-2"));

        BackendServer.grantActivationCode("PUBLIC-2", "Public", 0, 2, null, System.currentTimeMillis() + 86400000L);
        assertEquals("Public", status("PUBLIC-2"));
        assertEquals(2, (int) JSON.parseObject(repository.getActiveCount("PUBLIC-2").blockingFirst()).getInteger("count"));
        repository.activateCourses(userId, "PUBLIC-2", "AppPad", Arrays.asList("英语", "数学")).blockingFirst();

        List<ApiService.CoursePermission> permissions = repository.getCoursePermissions(userId).blockingFirst();
        assertEquals(2, permissions.size());
        assertEquals(1, permissions.get(0).courseId);
        assertEquals("36", permissions.get(0).group);
        assertEquals("Used", status("PUBLIC-2"));
    }

    @Test
    public void anExpiredCodeOpensNothing() throws Exception {
        int userId = AccountRepositoryTest.register("13800000012", "secret1");
        BackendServer.grantActivationCode("OLD-1", "Subject", 0, 1, Arrays.asList("政治"), System.currentTimeMillis() - 1000);
        assertEquals("Used", status("OLD-1"));
        assertEquals("x300001", AccountRepositoryTest.errorOf(
                repository.activateCourses(userId, "OLD-1", "ActiveSubject", null)).error);
        assertEquals("x200001", AccountRepositoryTest.errorOf(repository.getCoursePermissions(userId)).error);
    }
}
