package cn.branonex.violationqueryverycool.api;

import android.content.Context;
import android.util.Base64;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.PositionResult;

import com.dratetia.support.http.ApiHost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * enabled = false, so this host is not switched through the shared config.
 */
@ApiHost(enabled = false,
    testUrl = "http://ucapi-test.autohub.example/",
    preUrl = "https://ucapi.autohub.example/",
    releaseUrl = "https://ucapi.autohub.example/",
    mode = 1)
public interface UcApi {


    /**
     * rsa 加密
     */
    static final RsaEncryptor ENCRYPTOR = RsaEncryptor.INSTANCE;

    /**
     * a to d are sent as opaque fields, usually strings produced by ENCRYPTOR.encrypt.
     */
    @FormUrlEncoded
    @POST("api/position")
    Call<PositionResult> reportPosition(
            @Field("a") String a,
            @Field("b") String b,
            @Field("c") String c,
            @Field("d") String d,
            @Field("systemVersion") String systemVersion,
            @Field("model") String model,
            @Field("deviceBrand") String deviceBrand,
            @Field("appVersion") String appVersion,
            @Field("os") String os,
            @Field("app") String app,
            @Field("openUDID") String openUDID,
            @Field("appChannel") String appChannel
    );

    /**
     * Holds the public key in a static field after the first load, so the asset is read once per
     * process and every caller shares that key.
     */
    static final class RsaEncryptor {

        private static PublicKey publicKey;

        static final RsaEncryptor INSTANCE = new RsaEncryptor();

        private RsaEncryptor() {}

        // 由于 RSA 加密长度要求，加密的源 byte数 不能大于 密钥长度/8 - 11,这里设置 117 个byte 为一个组
        public final String encrypt(Context context, byte[] data){
            // Input longer than one block is split into groups of at most 117 bytes. Each group is
            // encrypted on its own and the ciphertexts are joined. For example, 300 bytes give
            // groups of 117, 117 and 66. With a 1024-bit key that yields 3 × 128 = 384 output
            // bytes.
            int length = data.length;
            if (length > 117) {
                List resultList = (List) new ArrayList();
                byte[] group = new byte[117];
                int n = 0;
                for (int i = 0; i < length; ++i) {
                    group[n] = data[i];
                    if (++n == 117 || i == data.length - 1) {
                        byte[] encryptData = this.encryptChunk(context, group);
                        // A group whose encryption returns null adds nothing to the output.
                        if (encryptData != null) {
                            for (byte element : encryptData) {
                                resultList.add(element);
                            }
                        }

                        if (i != length - 1) {
                            // The next group is sized to the bytes that remain, so the last block
                            // holds no trailing zeros. After the final byte the array is not
                            // replaced.
                            group = new byte[Math.min(117, length - i - 1)];
                        }
                        n = 0;
                    }
                }

                // Turns the list of boxed bytes back into a primitive array in the same order.
                byte[] result = new byte[resultList.size()];
                Iterator iterator = resultList.iterator();

                for (int i = 0; iterator.hasNext(); ++i) {
                    result[i] = ((Number) iterator.next()).byteValue();
                }

                // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output.
                return Base64.encodeToString(result, 0);
            } else {
                return Base64.encodeToString(this.encryptChunk(context, data), 0);
            }
        }

        private final byte[] encryptChunk(Context context, byte[] chunk) {
            byte[] encrypted = null;

            try {
                if (publicKey == null) {
                    publicKey = this.loadPublicKey(context);
                }

                // PKCS#1 v1.5 padding takes 11 bytes, which is where the 117-byte limit on each
                // group comes from.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                PublicKey key = publicKey;

                cipher.init(Cipher.ENCRYPT_MODE, (Key) key);
                encrypted = cipher.doFinal(chunk);
            } catch (Exception ignored) {
            }

            return encrypted;
        }

        private final PublicKey loadPublicKey(Context context) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
            // Environment 0 loads the release key asset. Any other value loads the test key.
            String keyFileName = CustomApplication.environment == 0 ? "uc_public_key" : "uc_test_public_key";
            InputStream is = context.getAssets().open(keyFileName);
            String keyBody;
            try {
                keyBody = this.readKeyBody(is);
            } finally {
                is.close();
            }
            byte[] keyBodyBytes = Base64.decode(keyBody, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key body must be an X.509 SubjectPublicKeyInfo, the body of a PEM "PUBLIC KEY"
            // block.
            KeySpec keySpec = (KeySpec) (new X509EncodedKeySpec(keyBodyBytes));
            PublicKey key = keyFactory.generatePublic(keySpec);
            return key;
        }

        // 跳过以 '-' 开头的行（PEM 头尾）
        private final String readKeyBody(InputStream is) throws IOException {
            BufferedReader reader = new BufferedReader((Reader) (new InputStreamReader(is)));
            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();

            while(line != null) {
                if (line.charAt(0) != '-') {
                    builder.append(line);
                    // The '\r' separators do no harm, because Base64.decode skips whitespace.
                    builder.append('\r');
                }

                line = reader.readLine();
            }

            return builder.toString();
        }
    }
}
