/*
 * Empty base type whose subclasses inherit Serializable, so those models can be serialized.
 */
package cn.com.belrotor.zhimaster.model;

import java.io.Serializable;

public class BaseModel implements Serializable{
}
