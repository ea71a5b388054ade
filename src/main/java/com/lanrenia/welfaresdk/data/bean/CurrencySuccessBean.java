package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 手游币支付成功
 */
public class CurrencySuccessBean implements Serializable {

}
