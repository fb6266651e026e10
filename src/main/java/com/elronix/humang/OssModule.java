/*
 * Bridges JavaScript to an object storage client. OssClientInit builds the client from an endpoint
 * and STS credentials, OssUpload puts a local file into a bucket, and OssVideoFrame fetches a
 * processed still image of a stored video as Base64. The client lives in an instance field, so
 * init must run before the other two calls. Both async calls report their outcome by resolving the
 * promise, with success or the Base64 text on success and err on failure, and never reject it.
 */
package com.elronix.humang;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Objects;

public class OssModule extends ReactContextBaseJavaModule  {
    private static ReactApplicationContext reactContext;
    /**
     * Null until OssClientInit runs; each later init call replaces the client.
     */
    OSSClient oss;
    public OssModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        OssModule.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "OssModule"; //模块名字（作为在js端使用的模块获取标志）
    }
    @ReactMethod
    public void OssClientInit(ReadableMap ReadParams) {
        ReadableNativeMap data = (ReadableNativeMap) ReadParams;
        // Values are cast to String, so each key passed must hold a string or be absent.
        HashMap<String, Object> params = data.toHashMap();
        String endpoint = (String)params.get("endpoint");
        String securityToken = (String)params.get("securityToken");
        String accessKeySecret = (String)params.get("accessKeySecret");
        String accessKeyId = (String)params.get("accessKeyId");
        ClientConfiguration conf = new ClientConfiguration();
        // The socket timeout is in milliseconds: 600 * 1000 = 600000 ms, which is ten minutes.
        conf.setSocketTimeout(600*1000);
        // The provider holds these three values as given, and nothing in this module refreshes
        // them.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(reactContext.getApplicationContext(), endpoint, credentialProvider, conf);
    }
    @ReactMethod
    public void OssUpload(ReadableMap map, Promise promise) {
        ReadableNativeMap data = (ReadableNativeMap) map;
        HashMap<String, Object> params = data.toHashMap();
        String bucketName = (String)params.get("bucketName");
        String objectKey = (String)params.get("objectKey");
        String filePath = (String)params.get("filePath");
        String accessAuth = (String)params.get("accessAuth");
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // Only the exact value public-read adds the object ACL header; any other value, or none,
        // leaves the object with the bucket's default access.
        if(Objects.equals(accessAuth, "public-read")) {
            ObjectMetadata meta = new ObjectMetadata();
            meta.setHeader("x-oss-object-acl", "public-read");
            put.setMetadata(meta);
        }
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                promise.resolve("success");
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client-side and service errors are checked separately and each resolves err, so
                // JavaScript sees the same string for either kind, and the details go only to the
                // log.
                if (clientExcepion != null) {
                    Log.e("HHHHHHHHH", "本地异常，如网络异常等！！！" + clientExcepion.getMessage());
                    promise.resolve("err");
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    promise.resolve("err");
                    Log.e("HHHHHHHHH", "oss请求异常结果getErrorCode:    " + serviceException.getErrorCode());
                    Log.e("HHHHHHHHH", "oss请求异常结果getRequestId:    " + serviceException.getRequestId());
                    Log.e("HHHHHHHHH", "oss请求异常结果getHostId:    " + serviceException.getHostId());
                    Log.e("HHHHHHHHH", "oss请求异常结果getRawMessage:    " + serviceException.getRawMessage());

                }
            }
        });

    }
    @ReactMethod
    public void OssVideoFrame(ReadableMap map, Promise promise) {
        ReadableNativeMap data = (ReadableNativeMap) map;
        HashMap<String, Object> params = data.toHashMap();
        String bucketName = (String)params.get("bucketName");
        // bucketName and objectKey name the stored video; the processing parameter set below makes
        // the service return an image derived from it instead of the video itself.
        String objectKey = (String)params.get("objectKey");
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // 添加视频帧截取处理参数
        get.setxOssProcess("video/snapshot,t_1000,f_jpg,w_0,h_0");
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                // Reads in 2048-byte chunks; for example, a 5000-byte image arrives as 2048, 2048
                // and 904 bytes before read returns -1.
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len;
                try {
                    while ((len = inputStream.read(buffer)) != -1) { //循环从输入流读取 buffer字节
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    // buffer is reused to hold the whole image, which is what gets encoded below.
                    buffer = out.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure resolves err and returns, but the finally block still closes
                    // the input stream first.
                    promise.resolve("err");
                    return;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Base64.Encoder encoder = Base64.getEncoder();
                // Standard Base64 grows the data by a third: the 5000-byte example becomes 4 *
                // ceil(5000 / 3) = 6668 characters.
                String content = encoder.encodeToString(buffer);
                promise.resolve(content);

            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Failure details are dropped here, and only err reaches JavaScript.
                promise.resolve("err");
            }
        });
    }


}
