/*
 * Builds the gRPC request headers for the in-app messaging service. They carry the project API
 * key, the app's package name and, when it can be read, a lowercase hex SHA-1 of the app's first
 * signing certificate. createStub wraps a channel so each call through the returned blocking stub
 * carries those headers.
 */
package app.inappmessaging.di;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import com.google.common.io.BaseEncoding;
import io.grpc.stub.MetadataUtils;
import com.google.firebase.FirebaseApp;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServingGrpc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApiHeaderProvider {

  private final FirebaseApp firebaseApp;

  public ApiHeaderProvider(FirebaseApp firebaseApp) {
    this.firebaseApp = firebaseApp;
  }

  public static String getSigningHash(PackageManager packageManager, String packageName) {
    Signature[] signatures;
    try {
      PackageInfo pkg =
          packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

      // A null PackageInfo, missing or empty signatures, or a null first entry all give null, as
      // does an unknown package below. Only the first signature is hashed.
      if (pkg == null
          || pkg.signatures == null
          || pkg.signatures.length == 0
          || pkg.signatures[0] == null) {
        return null;
      }
      signatures = pkg.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
    return sha1Hex(signatures[0]);
  }

  private static String sha1Hex(Signature sig) {
    byte[] sigBytes;
    sigBytes = sig.toByteArray();
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
      byte[] digest = messageDigest.digest(sigBytes);
      // SHA-1 yields 20 bytes, so the result is 40 lowercase hex characters.
      return BaseEncoding.base16().lowerCase().encode(digest);
    } catch (NoSuchAlgorithmException e) {
      // A missing digest algorithm also yields null, which buildHeaders treats as having no
      // certificate.
      return null;
    }
  }

  public Metadata buildHeaders() {
    Metadata.Key<String> API_KEY =
        Metadata.Key.of("X-Goog-Api-Key", Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> ANDROID_PACKAGE =
        Metadata.Key.of("X-Android-Package", Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> ANDROID_CERT =
        Metadata.Key.of("X-Android-Cert", Metadata.ASCII_STRING_MARSHALLER);

    Metadata headers = new Metadata();
    String packageName = firebaseApp.getApplicationContext().getPackageName();
    headers.put(API_KEY, firebaseApp.getOptions().getApiKey());
    headers.put(ANDROID_PACKAGE, packageName);
    PackageManager packageManager = firebaseApp.getApplicationContext().getPackageManager();
    String signature = getSigningHash(packageManager, packageName);
    // The certificate header is omitted rather than sent empty when no hash is available.
    if (signature != null) {
      headers.put(ANDROID_CERT, signature);
    }
    return headers;
  }

  public InAppMessagingSdkServingGrpc.InAppMessagingSdkServingBlockingStub createStub(
      Channel channel, Metadata headers) {
    return InAppMessagingSdkServingGrpc.newBlockingStub(
        ClientInterceptors.intercept(channel, MetadataUtils.newAttachHeadersInterceptor(headers)));
  }
}
