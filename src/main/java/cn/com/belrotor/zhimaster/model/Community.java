/*
 * Holds a community or an address in it, as plain fields with accessors. The city and community
 * pickers show cityName and name.
 */
package cn.com.belrotor.zhimaster.model;

/**
 * A community, or an address inside one. The pickers reuse the fields: a room pick keeps the unit
 * in roomNo and the room in name.
 */
public class Community extends BaseModel {
    /**
     * The record's id, kept separate from the display fields.
     */
    private String objectId;
    private String name;
    private String cityName;
    /**
     * Only the accessors below read or write it.
     */
    private String buildingNo;
    /**
     * For a room pick this holds the unit and not a room number.
     */
    private String roomNo;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
