/*
 * Subject node in a tree table: TreeNode's id, bounds, layer, type and name plus a free-text
 * description.
 */
package app.category.db;

public class Subject extends TreeNode {

    public String description;

    public Subject() {
    }

    public Subject(Long id, String description, long left, long right, int layer, int type, String name) {
        super(id, left, right, layer, type, name);
        this.description = description;
    }

    public void attachSession(CategoryDaoSession session) {
        if (session != null) {
            session.getSubjectDao();
        }
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
