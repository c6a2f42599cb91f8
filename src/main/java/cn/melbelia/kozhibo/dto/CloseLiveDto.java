package cn.melbelia.kozhibo.dto;

/**
 * Summary the server returns when the host closes the room.
 */
public class CloseLiveDto {

    private long gold;
    private long people;

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getPeople() {
        return people;
    }

    public void setPeople(long people) {
        this.people = people;
    }
}
