package me.elrania.app.im.datatype;

/**
 * 接收上传点击广告offer记录响应
 * @see me.elrania.app.im.datatype.DTUploadClickedOfferResponse
 */
public class DTUploadClickedOfferResponse extends DTRestCallBase{

}
