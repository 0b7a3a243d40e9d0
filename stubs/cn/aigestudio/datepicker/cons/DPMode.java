/*
 * Stand-in for the pick mode of AigeStudio's DatePicker (cn.aigestudio.datepicker.cons.DPMode).
 * SINGLE: a tap on a day picks that day.
 */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /**
     * Only SINGLE; the library's enum also has MULTIPLE and NONE.
     */
    SINGLE
}
