/*
 * Builds one ApiService with Retrofit, caches it, and rebuilds it when the address in the system
 * property changes between calls. Replies go through a converter that wraps Gson. When a parsed
 * reply is a BaseModel whose body code is not 200, the converter throws an ApiException, so the
 * caller's Observable fails instead of emitting data, and BaseSubscriber tells these failures
 * apart by type. The cached service and the address it was built for are static state, guarded by
 * the class lock.
 */
package com.prirotec.designhelper.base;

import com.prirotec.designhelper.model.BaseModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's client. Its address is the system property "designhelper.api" (default
 * https://app.example/), so a run or a test can point it at a backend on this machine.
 */
public class BaseRetrofit {

    public static final String API_PROPERTY = "designhelper.api";
    public static final String DEFAULT_API = "https://app.example/";

    /**
     * The address the cached service was built with; each call compares it with the property to
     * decide whether to rebuild.
     */
    private static String mBaseUrl;
    private static ApiService mApiService;

    /**
     * Synchronized so that two threads can't both see a stale cache and build two clients, or read
     * mBaseUrl and mApiService half updated.
     */
    public static synchronized ApiService getApiService() {
        String baseUrl = System.getProperty(API_PROPERTY, DEFAULT_API);
        // Rebuilds on first use, or when the property has changed since the last build, as when a
        // test sets it after the app has already made calls.
        if (mApiService == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mApiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new CodeCheckConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return mApiService;
    }

    /**
     * Gson bodies; a BaseModel whose code is not 200 becomes an ApiException, which BaseSubscriber
     * routes to onHttpException.
     */
    private static class CodeCheckConverterFactory extends Converter.Factory {
        /**
         * Parsing uses the application's shared Gson instance, so its type adapters apply to every
         * reply.
         */
        private final GsonConverterFactory mGson = GsonConverterFactory.create(BaseApplication.getGson());

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> converter = mGson.responseBodyConverter(type, annotations, retrofit);
            return body -> {
                Object result = converter.convert(body);
                // The check runs after parsing, so reply types that don't extend BaseModel pass
                // through unchanged. A BaseModel with code 500 and msg "busy" throws
                // ApiException(500, "busy").
                if (result instanceof BaseModel && ((BaseModel) result).getCode() != 200) {
                    // An IOException subclass because Converter.convert may only throw
                    // IOException; Retrofit passes it to the Observable's onError.
                    throw new ApiException(((BaseModel) result).getCode(), ((BaseModel) result).getMsg());
                }
                return result;
            };
        }

        @Override
        public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                     Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies get no code check and go straight to Gson.
            return mGson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }

    /**
     * A reply whose body carries a code other than 200.
     */
    public static class ApiException extends java.io.IOException {
        /**
         * The code from the body, not the HTTP status: Retrofit converts only successful responses
         * here.
         */
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
