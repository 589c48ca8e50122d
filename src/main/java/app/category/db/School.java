/*
 * Plain school record, not part of the tree: it points to its region by id and carries a type, a
 * name and an order value.
 */
package app.category.db;

public class School {

    /**
     * Matched against a Region id by SchoolRepository.listByRegion.
     */
    public Long regionId;

    public Long id;

    /**
     * SchoolRepository.listByRegion returns only schools whose type is 2 or 3.
     */
    public int type;

    public String name;

    public long order;

    public School() {
    }

    public School(Long regionId, Long id, int type, String name, long order) {
        this.regionId = regionId;
        this.id = id;
        this.type = type;
        this.name = name;
        this.order = order;
    }

    public void attachSession(CategoryDaoSession session) {
        if (session != null) {
            session.getSchoolDao();
        }
    }

    public Long getRegionId() {
        return this.regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrder() {
        return this.order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

}
