/*
 * Declares the Retrofit endpoints of the remote service as RxJava Observables, together with the
 * fastjson-annotated classes they send and receive. Query classes implement Tag and travel as the
 * single "data" query parameter, except for the college lists, which take a region id in the path.
 * Several methods share one URL but declare different result types, so the caller chooses how the
 * same response is decoded by choosing the method. Empty subclasses such as CollegeInfo and
 * SubjectGroup keep those results apart as distinct types. CollegeQuery gathers ids from selected
 * items through its apply methods before it is sent.
 */
package app.format.api;

import androidx.annotation.NonNull;

import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("v1/years")
    Observable<List<String>> getYears();

    @GET("v1/regions")
    Observable<List<String>> getRegions();

    /**
     * Same URL as getTypeNames, but this method decodes the body as a name-to-id map, which
     * DataRepository.loadRegions turns into sorted Region objects.
     */
    @GET("v1/type")
    Observable<Map<String, Integer>> getTypes(@Query("data") TypeQuery query);

    /**
     * Reads the same v1/type endpoint as getTypes but expects a list of names rather than a map.
     */
    @GET("v1/type")
    Observable<List<String>> getTypeNames(@Query("data") TypeQuery query);

    /**
     * The region id fills the {regionid} path segment; DataRepository.loadColleges always passes
     * -1 here.
     */
    @GET("v1/region/{regionid}/colleges")
    Observable<List<CollegeInfo>> getColleges(@Path("regionid") int regionId);

    /**
     * Same URL as getColleges; the result differs only in its Java element type, CollegeSummary
     * instead of CollegeInfo.
     */
    @GET("v1/region/{regionid}/colleges")
    Observable<List<CollegeSummary>> getCollegeSummaries(@Path("regionid") int regionId);

    /**
     * The three v1/subject methods send the same SubjectQuery and differ only in the Subject
     * subclass each element is decoded into.
     */
    @GET("v1/subject")
    Observable<List<SubjectEntry>> getSubjectEntries(@Query("data") SubjectQuery query);

    @GET("v1/subject")
    Observable<List<SubjectGroup>> getSubjectGroups(@Query("data") SubjectQuery query);

    @GET("v1/subject")
    Observable<List<SubjectCategory>> getSubjectCategories(@Query("data") SubjectQuery query);

    @GET("v1/categories")
    Observable<List<String>> getCategories(@Query("data") CategoryQuery query);

    /**
     * Filters by the string fields of FormerQuery and pages with its cursor and limit.
     */
    @GET("v1/former/message")
    Observable<List<FormerMessage>> getFormerMessages(@Query("data") FormerQuery query);

    /**
     * Takes the CollegeQuery that SelectionFragment.buildQuery assembles from the spinners'
     * current selections.
     */
    @GET("v1/current/message")
    Observable<List<CurrentMessage>> getCurrentMessages(@Query("data") CollegeQuery query);

    @GET("v1/reexamine/file")
    Observable<List<ReexamineFile>> getReexamineFiles(@Query("data") ReexamineQuery query);

    /********************************** Data models **************************************************/
    class TypeQuery implements Tag {
        /**
         * DataRepository.loadRegions sets this to "current" before requesting the type map.
         */
        @JSONField(name = "type")
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The constructor is the only place both ints are set, and as primitives they are always
     * present in the object, never null.
     */
    class SubjectQuery implements Tag {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "parentid")
        public int parentId;

        public SubjectQuery(int type, int parentId) {
            this.type = type;
            this.parentId = parentId;
        }
    }

    /**
     * Same single-field shape as TypeQuery, used for the v1/categories request.
     */
    class CategoryQuery implements Tag {
        @JSONField(name = "type")
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }

    // Items
    class Region implements Comparable<Region>, Serializable {
        /**
         * Built from one entry of the v1/type map: the key becomes name and the value becomes id.
         */
        public String name;
        public int id;

        public Region(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns only the name, so Region("North", 2) prints as North.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * Orders regions by ascending id through plain subtraction: ids 3 and 7 give -4, so 3
         * sorts first, and equal ids give 0.
         */
        @Override
        public int compareTo(@NonNull Region o) {
            return getId() - o.getId();
        }
    }

    /**
     * Base of both college list types; id is a nullable Integer and parentId a String, unlike the
     * int fields of Subject, so missing JSON keys leave them null.
     */
    class College implements Serializable {
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "parentId")
        public String parentId;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Adds nothing to College; the separate type tells getColleges results apart from
     * getCollegeSummaries results and lets SelectionFragment cast each spinner's selection to the
     * right class.
     */
    class CollegeInfo extends College {

    }

    class CollegeSummary extends College {

    }

    /**
     * All fields but name are primitive ints, so a key absent from the response leaves that field
     * at 0 rather than null.
     */
    class Subject implements Serializable {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "parentId")
        public int parentId;
        @JSONField(name = "type")
        public int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Every filter is an Integer so an unset filter stays null; a fresh query has all eight fields
     * null until a setter or apply method runs.
     */
    class CollegeQuery implements Tag {
        @JSONField(name = "regionId")
        public Integer regionId;
        @JSONField(name = "collegeId")
        public Integer collegeId;
        @JSONField(name = "type")
        public Integer type;
        @JSONField(name = "categoryId")
        public Integer categoryId;
        @JSONField(name = "subjectId")
        public Integer subjectId;
        @JSONField(name = "masterId")
        public Integer masterId;
        @JSONField(name = "cursor")
        public Integer cursor;
        @JSONField(name = "limit")
        public Integer limit;

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setCollegeId(Integer collegeId) {
            this.collegeId = collegeId;
        }

        public void setCursor(Integer cursor) {
            this.cursor = cursor;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        public void setMasterId(Integer masterId) {
            this.masterId = masterId;
        }

        public void setRegionId(Integer regionId) {
            this.regionId = regionId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * Each apply method copies the id of one selected item into one filter and does nothing
         * when the item is null, leaving that filter as it was. The pairs are CollegeInfo to
         * regionId, CollegeSummary to collegeId, Region to type, SubjectCategory to categoryId,
         * SubjectGroup to subjectId and SubjectEntry to masterId.
         */
        public void applyRegion(CollegeInfo college) {
            if (isPresent(college)) {
                setRegionId(college.getId());
            }
        }

        public void applyCollege(CollegeSummary college) {
            if (isPresent(college)) {
                setCollegeId(college.getId());
            }
        }

        /**
         * Region.getId() is an int that is autoboxed, so a Region with id 5 sets type to 5.
         */
        public void applyType(Region region) {
            if (isPresent(region)) {
                setType(region.getId());
            }
        }

        public void applyCategory(SubjectCategory category) {
            if (isPresent(category)) {
                setCategoryId(category.getId());
            }
        }

        public void applySubject(SubjectGroup subject) {
            if (isPresent(subject)) {
                setSubjectId(subject.getId());
            }
        }

        public void applyMaster(SubjectEntry master) {
            if (isPresent(master)) {
                setMasterId(master.getId());
            }
        }

        /**
         * Plain null test shared by all six apply methods; final so a subclass cannot change it.
         */
        public final boolean isPresent(Object object) {
            return object != null;
        }
    }

    /**
     * These three empty subclasses of Subject keep the v1/subject results apart as distinct
     * element types.
     */
    class SubjectEntry extends Subject {

    }

    class SubjectGroup extends Subject {

    }

    class SubjectCategory extends Subject {

    }

    /**
     * Every field is a reference type, with year and date boxed, so any key missing from a message
     * leaves the matching field null.
     */
    class CurrentMessage implements Serializable {
        @JSONField(name = "collegeName")
        public String collegeName;
        @JSONField(name = "regionName")
        public String regionName;
        @JSONField(name = "typeName")
        public String typeName;
        @JSONField(name = "specialty")
        public String specialty;
        @JSONField(name = "year")
        public Integer year;
        @JSONField(name = "date")
        public Long date;
        @JSONField(name = "link")
        public String link;

        public String getCollegeName() {
            return collegeName;
        }

        public Long getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getTypeName() {
            return typeName;
        }

        public Integer getYear() {
            return year;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setYear(Integer year) {
            this.year = year;
        }
    }

    /**
     * All filters, year included, are strings here, while FormerMessage reports year as an
     * Integer; cursor and limit are boxed so they can stay unset.
     */
    class FormerQuery implements Tag {
        @JSONField(name = "region")
        public String region;
        @JSONField(name = "school")
        public String school;
        @JSONField(name = "faculty")
        public String faculty;
        @JSONField(name = "specialty")
        public String specialty;
        @JSONField(name = "subject")
        public String subject;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "year")
        public String year;
        @JSONField(name = "cursor")
        public Integer cursor;
        @JSONField(name = "limit")
        public Integer limit;

        public void setCursor(Integer cursor) {
            this.cursor = cursor;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }

    /**
     * transferNum is kept as a String, not a number.
     */
    class FormerMessage implements Serializable {
        @JSONField(name = "region")
        public String region;
        @JSONField(name = "school")
        public String school;
        @JSONField(name = "faculty")
        public String faculty;
        @JSONField(name = "specialty")
        public String specialty;
        @JSONField(name = "subject")
        public String subject;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "year")
        public Integer year;
        @JSONField(name = "transferNum")
        public String transferNum;

        public String getFaculty() {
            return faculty;
        }

        public String getRegion() {
            return region;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getSubject() {
            return subject;
        }

        public String getTransferNum() {
            return transferNum;
        }

        public String getType() {
            return type;
        }

        public Integer getYear() {
            return year;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTransferNum(String transferNum) {
            this.transferNum = transferNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYear(Integer year) {
            this.year = year;
        }
    }

    /**
     * Both the code and the year are sent as strings.
     */
    class ReexamineQuery implements Tag {
        @JSONField(name = "code")
        public String code;
        @JSONField(name = "year")
        public String year;

        public void setCode(String code) {
            this.code = code;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * One file entry returned by v1/reexamine/file, described by name, path and type strings.
     */
    class ReexamineFile implements Serializable {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "path")
        public String path;
        @JSONField(name = "type")
        public String type;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
