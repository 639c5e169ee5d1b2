/*
 * Tests that a DeleteAccompanyAddressRequest sent with WebUtils.doPost reaches the test server,
 * and how its reply is delivered. Each test builds the request with a listener that records the
 * reply and with no error listener. The tests cover a successful delete, a refusal passed to the
 * listener when setHandleCustomErr(false) is set, and a refusal shown as a toast by default
 * without calling the listener.
 */
package com.garteno.ybb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.garteno.ybb.AppTest;
import com.garteno.ybb.network.request.DeleteAccompanyAddressRequest;
import com.garteno.ybb.network.response.LoginResponse;
import com.garteno.ybb.util.WebUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** An app request through WebUtils to the server stand-in, and the base request's status handling. */
public class WebUtilsTest extends AppTest {

    /**
     * Holds the reply the listener receives, null until one arrives, and lets the waitFor
     * conditions read it.
     */
    private final AtomicReference<LoginResponse> reply = new AtomicReference<>();

    private DeleteAccompanyAddressRequest request() {
        return new DeleteAccompanyAddressRequest(new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                reply.set(response);
            }
        }, null);
    }

    @Test
    public void requestReachesServerAndReplyReachesListener() throws Exception {
        // The id comes from the address the store creates for user "1000", so the delete matches a
        // real row.
        Map<String, Object> address = server.getStore().addServiceAddress("1000", "一号楼", "301");
        DeleteAccompanyAddressRequest request = request();
        request.setId(String.valueOf(address.get("id")));
        WebUtils.doPost(request);
        waitFor(() -> reply.get() != null);
        assertEquals(0, reply.get().getStatus());
        assertTrue(server.getStore().serviceAddresses("1000").isEmpty());
    }

    @Test
    public void nullParameterIsSentAndRefusalReachesListenerWhenNotHandled() throws Exception {
        DeleteAccompanyAddressRequest request = request();
        request.setHandleCustomErr(false);
        // setId is never called, so the JSON body must still send the id field, with a null value.
        assertTrue(new String(request.getBody(), "utf-8").contains("\"id\":null"));
        WebUtils.doPost(request);
        waitFor(() -> reply.get() != null);
        assertEquals(1, reply.get().getStatus());
        assertEquals("地址不存在", reply.get().getMsg());
        assertNull(reply.get().getData());
    }

    @Test
    public void refusalIsShownByTheBaseByDefault() throws Exception {
        WebUtils.doPost(request());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        // A null reply shows that the listener was not called when the refusal was handled by
        // default.
        assertNull(reply.get());
    }
}
