/*
 * Shared fields of a tree row: an id, left and right bounds, a depth layer, a type and a name,
 * with getters and setters. The repositories treat a node's descendants as the rows whose left
 * value lies after the node's own left and no later than its right.
 */
package app.category.db;

import com.alibaba.fastjson.annotation.JSONField;

public class TreeNode {

    /**
     * id, type and name carry explicit fastjson names; left, right and layer have no annotation
     * and take fastjson's default naming.
     */
    @JSONField(name = "id")
    public Long id;

    public long left;

    public long right;

    public int layer;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "name")
    public String name;

    public TreeNode() {
    }

    public TreeNode(Long id, long left, long right, int layer, int type, String name) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.layer = layer;
        this.type = type;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLeft() {
        return this.left;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public long getRight() {
        return this.right;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public int getLayer() {
        return this.layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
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

}
