/*
 * Region row in a tree table: it has the bounds, layer, type and name from TreeNode, plus the id
 * of its parent region, which may be null.
 */
package app.category.db;

public class Region extends TreeNode {
    public Long parentId;

    public Region() {
    }

    public Region(Long id, Long parentId, long left, long right, int layer, int type, String name) {
        super(id, left, right, layer, type, name);
        this.parentId = parentId;
    }

    public void attachSession(CategoryDaoSession session) {
        if (session != null) {
            session.getRegionDao();
        }
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

}
