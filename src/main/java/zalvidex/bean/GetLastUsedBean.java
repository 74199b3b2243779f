package zalvidex.bean;

/**
 * Reply to the get-last-used request; RequestUtils.onGetLastUsed reads only its result.
 */
public class GetLastUsedBean extends ZalviDexResponse {
}
