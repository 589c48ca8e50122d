/*
 * A mutable holder of a nullable Long id and a name, with bean-style accessors; setId boxes its
 * primitive argument.
 */
package app.course.cache;

public class IdNamePair {
    public Long id;
    public String name;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public IdNamePair() {
    }

    public IdNamePair(Long id, String name) {
        this.id = id;
        this.name = name;
    }
}
