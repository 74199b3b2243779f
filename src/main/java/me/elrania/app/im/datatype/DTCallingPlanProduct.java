package me.elrania.app.im.datatype;

/**
 * A calling plan product of DTGetElraniaProductListResponse; nothing reads its fields.
 */
public class DTCallingPlanProduct {
}
