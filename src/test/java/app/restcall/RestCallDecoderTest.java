/*
 * Feeds hand-written reply texts straight into CommonHttpCallManager for one encoded access-code
 * command, then checks the decoded responses that reach EventBus subscribers. onEvent collects
 * each response, and answer wraps a reply text with createResponse for the call, passes it to
 * handleResponse and waits for the next collected response. Three replies are checked in turn: a
 * success carrying a password, a refusal with an error code and reason, and a non-JSON body that
 * still produces a response carrying the command's cookie and error code -1.
 */
package app.restcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import app.event.VerifyAccessCodeEvent;
import app.restcall.http.CommonHttpCallManager;
import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTVerifyAccessCodeCmd;
import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;
import start.AppDriver;

/**
 * A common rest call's reply as CommonHttpCallManager hands it on (the access-code check, 203):
 * decoded into its DT*Response with the tag and cookie of the command that asked (packed into the
 * call's cookie by RestCallEncoder), its error code and reason, and delivered to the screens
 * (VerifyAccessCodeEvent) also when the reply is no JSON at all.
 */
@RunWith(RobolectricTestRunner.class)
public class RestCallDecoderTest {
    /**
     * Responses are kept in arrival order, and answer takes its result out of this list by index.
     */
    private final List<DTVerifyAccessCodeResponse> replies = new ArrayList<>();

    public void onEvent(VerifyAccessCodeEvent event) {
        replies.add(event.getResponse());
    }

    /**
     * The listener is registered only inside the test, so unregistering here keeps later tests
     * from adding to this list.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The size taken before handing the reply on means the returned response is the one this reply
     * produced. The wait is 2 s of driven time.
     */
    private DTVerifyAccessCodeResponse answer(DTCommonRestCallCmd call, String replyText) {
        int before = replies.size();
        CommonHttpCallManager http = CommonHttpCallManager.getInstance();
        http.handleResponse(http.createResponse(replyText, call));
        assertTrue("the reply is delivered", AppDriver.runUntil(() -> replies.size() > before, 2000));
        return replies.get(before);
    }

    @Test
    public void replyKeepsTheCommandsTagAndCookieAndItsErrorCode() {
        EventBus.getDefault().register(this);
        DTVerifyAccessCodeCmd cmd = new DTVerifyAccessCodeCmd();
        cmd.json = DTVerifyAccessCodeCmd.toJsonRep("email", "ann@mail.test", (short) 1);
        cmd.type = 1;
        cmd.accessCode = 4711;
        // The tag and cookie set here belong to the caller. The built call carries the factory's
        // tag, 203, instead, so seeing 12 and 40001 again on the reply shows they travel inside
        // the call's cookie.
        cmd.setCommandTag(12);
        cmd.setCommandCookie(40001);
        DTCommonRestCallCmd call = RestCallEncoderFactory.createEncoder(203, cmd).buildCommand();
        assertEquals("the factory's tag for the reply's decoder", 203, call.getCommandTag());

        // The same call is reused for all three replies, and each reply yields a separate
        // response.
        DTVerifyAccessCodeResponse ok = answer(call, "{\"Result\":1,\"ErrCode\":0,\"password\":\"tmp-5521\"}");
        assertEquals(12, ok.getCommandTag());
        assertEquals(40001, ok.getCommandCookie());
        assertEquals(0, ok.getErrCode());
        assertEquals(1, ok.getResult());
        assertEquals("tmp-5521", ok.password);

        DTVerifyAccessCodeResponse wrong = answer(call, "{\"Result\":0,\"ErrCode\":60310,\"Reason\":\"wrong access code\"}");
        assertEquals(12, wrong.getCommandTag());
        assertEquals(60310, wrong.getErrCode());
        assertEquals("wrong access code", wrong.getReason());

        DTVerifyAccessCodeResponse broken = answer(call, "<html>502 Bad Gateway</html>");
        assertEquals(40001, broken.getCommandCookie());
        assertEquals("a reply that is no JSON is a failure", -1, broken.getErrCode());
    }
}
