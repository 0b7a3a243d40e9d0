/*
 * String keys and int type codes kept as shared constants. PushUtils.push2FixMan switches on the
 * int codes to pick a notification's alert and category.
 */
package cn.com.belrotor.zhimaster.utils;

/**
 *
 * 禁止乱拼写
 *
 */
public class ConstantUtils {

    /**
     * Several values differ from their constant names, e.g. TELEPHONE is "tel", DESC is "info" and
     * PRICE is "sum", so refer to the constant rather than retyping the name.
     */
    public static final String OWNER = "owner";
    public static final String TELEPHONE = "tel";
    public static final String PROPERTY = "property";
    public static final String XIAOQU = "xiaoqu";
    public static final String DESC ="info";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    /**
     * Type codes for PushUtils.push2FixMan: each of these four values selects one alert and
     * category there, and any other int selects neither.
     */
    public static final int FIX = 0;
    public static final int ISSUE = 1;
    public static final int FITMENT = 2;
    public static final int APPOINTMENT = 3;
    public static final String PRICE = "sum";
    public static final String ORDERNUMBER = "orderNumber";
    public static final String PIC = "pic";
    public static final String PICS = "pics";
    public static final String CREATEDAT  = "createdAt";
    public static final String UPDATEDAT  = "updatedAt";
    public static final String HEADPIC  = "headPic";
    public static final String NAME  = "name";
    public static final String CONTACT  = "contact";
    public static final String MOBILEPHONE  = "mobilePhone";
    public static final String CITY  = "city";
    public static final String URL  = "url";
    public static final String BEGINTIME  = "beginTime";
    public static final String ENDTIME  = "endTime";

    public static final String COMPANY = "company";

    /**---------商超---------*/
    public static final String SUPERMARKET = "Shop";
    /**
     * Status values grouped under the shop heading; they are stored and compared as exact strings,
     * so spelling and case must match.
     */
    public static final String TOBEREMARK = "ToBeRemark";
    public static final String PENDING = "Pending";
    public static final String ACCEPTED = "Accepted";
    public static final String SENDING = "Sending";
    public static final String FINISHED = "Finished";
    public static final String CLOSED = "Closed";

    /**---------医疗---------*/
    public static final String HEALTH = "Health";

    /**
     * HEALTH00 is a separate value from HEALTH, not a variant of it.
     */
    public static final String HEALTH00 = "Health00";

    /**---------洗衣---------*/
    public static final String LAUNDRY = "Laundry";

    public static final String MAINTAIN="Maintain";

    public static final String SHARE_URL = "http://admin.example/notice/";
}
