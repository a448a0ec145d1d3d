/*
 * Holds the result of a successful registration payment, read field by field from a JSON object by
 * snake_case keys. phone is read as well, alongside the fields in the list below. With null json
 * every field stays null. With a non-null object, each missing key becomes an empty string, so a
 * null field means no object was given.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class PaySuccessResultModel {

    /**
     * <li>seqCode:候诊排序</li>
     * <li>regFee:挂号费</li>
     * <li>admitRange:候诊区域</li>
     * <li>admitAddress:候诊地点</li>
     * <li>TransactionId:交易流水号</li>
     * <li>patientCard:患者卡号</li>
     * <li>cardType:卡类型</li>
     * <li>patientId:就诊卡号</li>
     * <li>payMode:支付方式</li>
     * <li>fee:支付总金额</li>
     * <li>tradeNo:交易单号</li>
     * <li>scheduleItemCode:挂号单号</li>
     * <li>name:患者姓名</li>
     * <li>deptName:科室名称</li>
     * <li>doctorName:医生姓名</li>
     * <li>doctorTitle:职称</li>
     * <li>idCard:身份证号</li>
     * <li>clinicDate:就诊日期</li>
     * <li>clinicTime:就诊时间</li>
     *
     **/

    public String seqCode;
    public String regFee;
    public String admitRange;
    public String admitAddress;
    public String transactionId;
    public String patientCard;
    public String cardType;
    public String patientId;
    public String payMode;
    public String fee;
    public String tradeNo;
    public String scheduleItemCode;
    public String name;
    public String deptName;
    public String doctorName;
    public String doctorTitle;
    public String idCard;
    public String clinicDate;
    public String clinicTime;
    public String phone;

    /**
     * Amounts such as fee and regFee are kept as raw strings. optString turns a JSON number into
     * its string form, so 12.5 is stored as "12.5".
     */
    public PaySuccessResultModel(JSONObject json) {
        if (json != null) {
            this.seqCode = json.optString("seq_code");
            this.regFee = json.optString("reg_fee");
            this.admitRange = json.optString("admit_range");
            this.admitAddress = json.optString("admit_address");
            // This is the only key read with a capitalised name. JSONObject lookups are
            // case-sensitive, so a response using "transaction_id" would leave transactionId
            // empty.
            this.transactionId = json.optString("TransactionId");
            this.patientCard = json.optString("patient_card");
            this.cardType = json.optString("card_type");
            this.patientId = json.optString("patient_id");
            this.payMode = json.optString("pay_mode");
            this.fee = json.optString("fee");
            this.tradeNo = json.optString("trade_no");
            this.scheduleItemCode = json.optString("schedule_item_code");
            this.name = json.optString("name");
            this.deptName = json.optString("dept_name");
            this.doctorName = json.optString("doctor_name");
            this.doctorTitle = json.optString("doctor_title");
            this.idCard = json.optString("id_card");
            this.clinicDate = json.optString("clinic_date");
            this.clinicTime = json.optString("clinic_time");
            this.phone = json.optString("phone");
        }
    }
}
