/*
 * Holds one address entry and lets it move between Android components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the static hook that Android uses to rebuild instances from
 * a Parcel or to allocate arrays of them.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressDto implements Parcelable {

    private String addr;
    private int addrId;
    private long areaId;
    private String mobile;
    private String name;
    private String area;
    private int defAddr;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getAddrId() {
        return addrId;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getDefAddr() {
        return defAddr;
    }

    public void setDefAddr(int defAddr) {
        this.defAddr = defAddr;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here must match the reads in the Parcel constructor exactly;
        // swapping the writeInt and writeLong, for example, would shift every later read.
        dest.writeString(this.addr);
        dest.writeInt(this.addrId);
        dest.writeLong(this.areaId);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.area);
        dest.writeInt(this.defAddr);
    }

    /**
     * Kept beside the Parcel constructor so that code can still create an empty instance and fill
     * it through the setters.
     */
    public AddressDto() {
    }

    /**
     * Reads are positional, so the sequence mirrors writeToParcel: a string, an int, a long, three
     * strings, then an int.
     */
    protected AddressDto(Parcel in) {
        this.addr = in.readString();
        this.addrId = in.readInt();
        this.areaId = in.readLong();
        this.mobile = in.readString();
        this.name = in.readString();
        this.area = in.readString();
        this.defAddr = in.readInt();
    }

    /**
     * Must be public, static and named CREATOR for Android's Parcel machinery to find it.
     */
    public static final Parcelable.Creator<AddressDto> CREATOR = new Parcelable.Creator<AddressDto>() {
        @Override
        public AddressDto createFromParcel(Parcel source) {
            return new AddressDto(source);
        }

        @Override
        public AddressDto[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new AddressDto[size];
        }
    };
}
