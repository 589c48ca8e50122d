/*
 * Declares the Retrofit description of the Quademex endpoints together with the fastjson-mapped
 * classes that travel over them. The repository builds the request objects, which are sent either
 * as the single data query parameter of a GET or as the JSON body of a POST. Response classes are
 * filled from the returned JSON, where each @JSONField name gives the JSON key for a field whose
 * Java name may differ. Path placeholders in each URL template are filled from the matching @Path
 * arguments, and every call yields an RxJava Observable of the decoded type.
 */
package quademex.api;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import app.net.header.Tag;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface QuademexService {

    /**
     * Paging input for the themes listing. It has only the implicit no-argument constructor, so
     * callers assign cursor and token after construction, and it is marked with the Tag interface,
     * as CommentBody is.
     */
    class PageQuery implements Tag {
        @JSONField(name = "cursor")
        public int cursor;
        @JSONField(name = "token")
        public String token;
    }

    /**
     * Paging input for a theme's comment list, carrying only the cursor value set by the
     * constructor.
     */
    class CursorQuery {
        @JSONField(name = "cursor")
        public int cursor;

        public CursorQuery(int cursor) {
            this.cursor = cursor;
        }
    }

    /**
     * Request body for both creating a theme and posting a comment. The two-argument constructor
     * leaves fileName and suffix null, for entries without an attached file, while the
     * four-argument one sets all four fields.
     */
    class CommentBody implements Tag {
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "fileName")
        public String fileName;
        @JSONField(name = "suffix")
        public String suffix;

        public CommentBody(String content, int type) {
            this.content = content;
            this.type = type;
        }

        public CommentBody(String content, String fileName, int type, String suffix) {
            this.content = content;
            this.fileName = fileName;
            this.type = type;
            this.suffix = suffix;
        }
    }

    /**
     * Holds the value the repository passes as its token argument, serialized under the username
     * key.
     */
    class UsernameQuery {
        @JSONField(name = "username")
        public String username;

        public UsernameQuery(String username) {
            this.username = username;
        }
    }

    /**
     * Filter for the projects listing, with trade and region identifiers held as strings rather
     * than ints.
     */
    class ProjectQuery {
        @JSONField(name = "tradeid")
        public String tradeid;
        @JSONField(name = "regionid")
        public String regionid;

        public ProjectQuery(String tradeid, String regionid) {
            this.tradeid = tradeid;
            this.regionid = regionid;
        }
    }

    @GET("v1/user/{userid}/quademex/region/{regionId}/qzones")
    Observable<List<QzoneInfo>> getQzones(@Path("userid") int userId, @Path("regionId") int regionId);

    @GET("v1/quademex/trades")
    Observable<List<NamedItem>> getTrades();

    @GET("v1/user/{userid}/quademex/society")
    Observable<RegionSpace> getSociety(@Path("userid") int userId);

    @GET("v1/user/{userid}/quademex/city")
    Observable<RegionSpace> getCity(@Path("userid") int userId);

    @GET("v1/user/{userid}/quademex/school")
    Observable<RegionSpace> getSchool(@Path("userid") int userId);



    /**
     * The PageQuery is sent as one query parameter named data, not as separate cursor and token
     * parameters.
     */
    @GET("v1/quademex/group/{groupid}/themes")
    Observable<List<ThemePost>> getThemes(@Path("groupid") int groupid, @Query("data") PageQuery condition);

    @GET("v1/quademex/group/{gid}")
    Observable<GroupMembers> getGroup(@Path("gid") int gid, @Query("data") UsernameQuery query);

    @GET(" v1/user/{userid}/quademex/projects")
    Observable<List<ProjectSummary>> getProjects(@Path("userid") int userid, @Query("data") QuademexService.ProjectQuery query);

    @GET("v1/quademex/regions")
    Observable<List<NamedItem>> getRegions();

    @GET("v1/quademex/group/{groupid}/theme/{themeid}/comments")
    Observable<List<ThemeComment>> getComments(@Path("groupid") int groupid, @Path("themeid") int themeid, @Query("data") CursorQuery query);

    /**
     * The CommentBody is written as the request body, carrying fileName and suffix as set by
     * whichever constructor built it.
     */
    @POST("v1/quademex/group/{groupid}/theme")
    Observable<ThemeTopic> createTheme(@Path("groupid") int groupid, @Body QuademexService.CommentBody query);

    /**
     * Takes the same body type as createTheme, is posted under the theme given by themeid, and
     * decodes the reply as a ThemeReply.
     */
    @POST("v1/quademex/group/{groupid}/theme/{themeid}/comment")
    Observable<ThemeReply> postComment(@Path("groupid") int groupid, @Path("themeid") int themeid, @Body QuademexService.CommentBody query);

    @GET("v1/user/{userid}/quademex/projects/records")
    Observable<List<ProjectRecord>> getProjectRecords(@Path("userid") int userid);

    @GET("v1/quademex/project/{projectid}")
    Observable<ProjectDetail> getProject(@Path("projectid")  int projectid);

    /**
     * Result of createTheme. createTime is a boxed Long, so it stays null when the key is absent,
     * while int fields such as id and number default to 0.
     */
    class ThemeTopic {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "fileName")
        public String fileName;
        @JSONField(name = "username")
        public String username;
        @JSONField(name = "createTime")
        public Long createTime;
        @JSONField(name = "number")
        public int number;
    }
    /**
     * Result of postComment, with the same fields as ThemeTopic plus themeId, which links the
     * reply to its theme.
     */
    class ThemeReply {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "themeId")
        public int themeId;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "fileName")
        public String fileName;
        @JSONField(name = "username")
        public String username;
        @JSONField(name = "createTime")
        public Long createTime;
        @JSONField(name = "number")
        public int number;
    }

    /**
     * One entry of a user's project records; every field, including the submit and check times and
     * the status, is decoded as a string.
     */
    class ProjectRecord {
        @JSONField(name = "projectId")
        public String projectId;
        @JSONField(name = "projectName")
        public String projectName;
        @JSONField(name = "projectNum")
        public String projectNum;
        @JSONField(name = "submitTime")
        public String submitTime;
        @JSONField(name = "checkTime")
        public String checkTime;
        @JSONField(name = "status")
        public String status;
        @JSONField(name = "des")
        public String des;
    }

    /**
     * Full project returned by getProject, with member listing the profiles attached to the
     * project.
     */
    class ProjectDetail {
        @JSONField(name = "projectId")
        public String projectId;
        @JSONField(name = "tradeName")
        public String tradeName;
        @JSONField(name = "regionName")
        public String regionName;
        @JSONField(name = "groupId")
        public String groupId;
        @JSONField(name = "totleFinance")
        public String totleFinance;
        @JSONField(name = "profitScale")
        public String profitScale;
        @JSONField(name = "profitGrowth")
        public String profitGrowth;
        @JSONField(name = "revenueScale")
        public String revenueScale;
        @JSONField(name = "revenueGrowth")
        public String revenueGrowth;
        @JSONField(name = "open")
        public String open;
        @JSONField(name = "model")
        public String model;
        @JSONField(name = "intro")
        public String intro;
        @JSONField(name = "advantage")
        public String advantage;
        @JSONField(name = "employeeNum")
        public String employeeNum;
        @JSONField(name = "token")
        public String token;
        @JSONField(name = "financeNeeds")
        public String financeNeeds;
        @JSONField(name = "prospectus")
        public String prospectus;
        @JSONField(name = "prospectusName")
        public String prospectusName;
        @JSONField(name = "member")
        public List<UserProfile> member;
    }

    /**
     * Profile entry inside ProjectDetail.member. Identifiers and createTime are strings here,
     * unlike the int id and Long createTime of ThemeTopic.
     */
    class UserProfile {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "uid")
        public String uid;
        @JSONField(name = "username")
        public String username;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "position")
        public String position;
        @JSONField(name = "about")
        public String about;
        @JSONField(name = "avatar")
        public String avatar;
        @JSONField(name = "avatarName")
        public String avatarName;
        @JSONField(name = "avatarSize")
        public String avatarSize;
        @JSONField(name = "createTime")
        public String createTime;
    }

    /**
     * The Java field teacherName is filled from the JSON key username.
     */
    class TeacherInfo {
        @JSONField(name = "username")
        public String teacherName;
    }

    class GroupUser {
        @JSONField(name = "username")
        public String userName;
    }

    /**
     * Response of getGroup, whose lists are read from the singular JSON keys groupUser and
     * groupTeacher.
     */
    class GroupMembers {
        @JSONField(name = "groupUser")
        public List<GroupUser> groupUsers;
        @JSONField(name = "groupTeacher")
        public List<TeacherInfo> groupTeachers;
    }

    /**
     * One entry from getQzones, with schoolList and societyList filled from the JSON keys school
     * and society. It and its nested item classes implement Serializable, so the whole tree can be
     * Java-serialized.
     */
    class QzoneInfo implements Serializable {
        @JSONField(name = "province")
        public String province;
        @JSONField(name = "localImg")
        public String localImg;
        @JSONField(name = "firstName")
        public String firstName;
        @JSONField(name = "firstImg")
        public String firstImg;
        @JSONField(name = "school")
        public List<SchoolItem> schoolList;
        @JSONField(name = "society")
        public List<SocietyItem> societyList;

        public class SchoolItem implements Serializable {
            @JSONField(name = "schoolName")
            public String schoolName;
            @JSONField(name = "schoolImg")
            public String schoolImg;
        }

        public class SocietyItem implements Serializable {
            @JSONField(name = "societyName")
            public String societyName;
            @JSONField(name = "societyImg")
            public String societyImg;
        }
    }

    /**
     * Shared response type of getSociety, getCity and getSchool: space holds a list of provinces,
     * and each province has its own list of RegionItem entries.
     */
    class RegionSpace implements Serializable {
        @JSONField(name = "space")
        public List<ProvinceSpace> space;
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "cid")
        public String cid;
        @JSONField(name = "isWx")
        public String isWx;
        @JSONField(name = "action")
        public String action;

        /**
         * Province grouping, whose data field is read from the JSON key list.
         */
        public class ProvinceSpace implements Serializable {
            @JSONField(name = "provinceId")
            public String provinceId;
            @JSONField(name = "province")
            public String province;
            @JSONField(name = "list")
            public List<RegionItem> data;

            /**
             * Repeats provinceId and province, so an item carries its province even when it is
             * read apart from its ProvinceSpace.
             */
            public class RegionItem implements Serializable {
                @JSONField(name = "gid")
                public String gid;
                @JSONField(name = "img")
                public String img;
                @JSONField(name = "desc")
                public String desc;
                @JSONField(name = "token")
                public String token;
                @JSONField(name = "type")
                public String type;
                @JSONField(name = "provinceId")
                public String provinceId;
                @JSONField(name = "province")
                public String province;
            }
        }
    }

    /**
     * One theme in a group's listing. Counts and flags such as replies, digest and top are decoded
     * as strings.
     */
    class ThemePost {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "author")
        public String author;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "contentTitle")
        public String contentTitle;
        @JSONField(name = "time")
        public String time;
        @JSONField(name = "inputtime")
        public String inputtime;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "replies")
        public String replies;
        @JSONField(name = "postType")
        public String postType;
        @JSONField(name = "digest")
        public String digest;
        @JSONField(name = "top")
        public String top;
    }

    /**
     * Id and name pair used for both the trades list and the regions list.
     */
    class NamedItem {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
    }

    /**
     * Short project entry returned in the list from getProjects.
     */
    class ProjectSummary {
        @JSONField(name = "projectId")
        public String projectId;
        @JSONField(name = "projectName")
        public String projectName;
        @JSONField(name = "projectImg")
        public String projectImg;
        @JSONField(name = "type")
        public String type;
    }

    /**
     * One comment from getComments. id is an int, while the other identifiers, such as pid and
     * uid, are strings.
     */
    class ThemeComment {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "pid")
        public String pid;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "uid")
        public String uid;
        @JSONField(name = "postType")
        public String postType;
        @JSONField(name = "fileName")
        public String fileName;
        @JSONField(name = "path")
        public String path;
        @JSONField(name = "page")
        public String page;
        @JSONField(name = "size")
        public String size;
        @JSONField(name = "other")
        public String other;
        @JSONField(name = "time")
        public String time;
        @JSONField(name = "content")
        public String content;
    }

}
