/*
 * Event type with no payload; its inherited tag stays null unless set.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class LoginBus extends AbsBus{
}
