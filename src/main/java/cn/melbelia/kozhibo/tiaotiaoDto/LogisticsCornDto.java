/*
 * Holds three strings, corpName, fullName and id, each through a getter and setter.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class LogisticsCornDto {

    private String corpName;
    private String fullName;
    /**
     * The id is a string here, not a number.
     */
    private String id;

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
