/*
 * Sends requests through MyPostBuiler and reads the answers with GenericsCallback and
 * JsonGenericsSerializator. One test posts the OSS info request twice, once parsed into
 * AliOssInfoTEntity and once kept as a String, and compares both with the server's bucket and URL.
 * The other posts to a route the server lacks and expects the 404 in onError's exception.
 * Callbacks fill AtomicReferences, and nothing is asserted until the waited-for values are in.
 */
package com.dalbevex.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevex.common.entity.alioss.AliOssInfoTEntity;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import stubserver.BackendServer;

/**
 * GenericsCallback turns the stand-in's answer into the XTEntity its type argument names, or
 * hands back the raw text for String; the request goes where mechong.api points.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericsCallbackTest {
    /**
     * Set again for each test by setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void parsesTheEntityAndTheRawString() {
        AtomicReference<AliOssInfoTEntity> entity = new AtomicReference<>();
        AtomicReference<String> raw = new AtomicReference<>();
        // The OSS info answer carries the server's own bucket and URL, which the asserts below
        // compare against.
        MyPostBuiler.getBuilder(Url.getAliOssInfoUrl, "").build()
                .execute(new GenericsCallback<AliOssInfoTEntity>(new JsonGenericsSerializator()) {
                    // An error leaves the reference null, so the wait below does not succeed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(AliOssInfoTEntity response, int id) {
                        entity.set(response);
                    }
                });
        MyPostBuiler.getBuilder(Url.getAliOssInfoUrl, "").build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        raw.set(response);
                    }
                });
        // Both requests run at once; the wait ends only when each callback has stored its value.
        TestSupport.waitFor(() -> entity.get() != null && raw.get() != null);

        assertTrue(entity.get().isSuccess());
        assertEquals(BackendServer.BUCKET, entity.get().getData().getBucketName());
        assertEquals(server.url(), entity.get().getData().getOssEndpoint());
        // The String form is the unparsed JSON body, so it starts with { and contains the bucket
        // name.
        assertTrue(raw.get().startsWith("{") && raw.get().contains(BackendServer.BUCKET));
    }

    @Test
    public void anErrorStatusReachesOnError() {
        AtomicReference<Exception> error = new AtomicReference<>();
        // Built on server.url() directly, the address reaches the server but matches no route
        // there.
        MyPostBuiler.getBuilder(server.url() + "/app_v103/no/such/route", "").build()
                .execute(new GenericsCallback<AliOssInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        error.set(e);
                    }

                    @Override
                    public void onResponse(AliOssInfoTEntity response, int id) {
                    }
                });
        TestSupport.waitFor(() -> error.get() != null);
        // The HTTP status is part of the exception message handed to onError.
        assertTrue(error.get().getMessage().contains("404"));
    }
}
