/*
 * Read-only, serializable contract for a service record: implementers expose its identity and text
 * fields, the community and user it belongs to, the attached images, its status and its creation
 * time.
 */
package cn.com.belrotor.zhimaster.model.Interface;

import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IServices extends Serializable {

    String getObjectId();

    String getType();

    String getContent();

    String getContact();

    Community getXiaoqu();

    List<Image> getImages();

    Date getCreateAt();

    String getStatus();

    User getUser();

}
