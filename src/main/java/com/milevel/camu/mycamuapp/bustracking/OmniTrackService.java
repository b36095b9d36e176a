/*
 * Sends one SOAP request for a vehicle's position and turns the reply into a BusPoint.
 * getLocationData builds the envelope from the user and vehicle IDs, which escapeXml escapes
 * first. It posts the envelope over HttpURLConnection, reads the whole reply as text, cuts out the
 * Get_InformationResult element and splits it on "::" into fields. The method does not throw: any
 * exception is reported to Crashlytics and returned as an error message on the BusPoint.
 */
package com.milevel.camu.mycamuapp.bustracking;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OmniTrackService {

    // SOAP 配置
    private static final String SOAP_ACTION = "http://tempuri.org/Get_Information";
    /**
     * The operation name is used both for the request element and for the Result tags searched for
     * in the reply, so changing it changes both.
     */
    private static final String OPERATION_NAME = "Get_Information";
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";

    /**
     * 获取校车位置数据
     * @param vehicleId 车辆 ID
     * @param userName 用户 ID
     * @param serviceUrl SOAP 服务地址
     * @return 车辆位置信息
     */
    public BusPoint getLocationData(String vehicleId, String userName, String serviceUrl) {
        // The same object is returned on every path, so callers check its error instead of
        // catching exceptions.
        BusPoint BPoint = new BusPoint();

        try {
            // 构建 SOAP 请求体
            String soapEnvelope =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                            "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                            "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                            "<soap:Body>" +
                            "<" + OPERATION_NAME + " xmlns=\"" + WSDL_TARGET_NAMESPACE + "\">" +
                            "<User_Id>" + escapeXml(userName) + "</User_Id>" +
                            "<vehicle_Id>" + escapeXml(vehicleId) + "</vehicle_Id>" +
                            "</" + OPERATION_NAME + ">" +
                            "</soap:Body>" +
                            "</soap:Envelope>";

            // 配置连接
            URL url = new URL(serviceUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", SOAP_ACTION);
            // Must be set before getOutputStream so that the connection sends a request body.
            conn.setDoOutput(true);

            // 发送请求
            OutputStream os = conn.getOutputStream();
            os.write(soapEnvelope.getBytes());
            os.flush();
            os.close();

            // 读取响应
            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops the line breaks, so the reply is joined into one line before the
                // tag search.
                response.append(line);
            }
            br.close();

            // 解析响应（简单的字符串解析）
            String responseString = response.toString();
            if (responseString.contains("<" + OPERATION_NAME + "Result>")) {
                // The start index skips the opening tag. The name plus "Result>" is 22 characters,
                // and the +1 covers the leading "<", so start lands just after the 23-character
                // "<Get_InformationResult>".
                int start = responseString.indexOf("<" + OPERATION_NAME + "Result>") + (OPERATION_NAME + "Result>").length() + 1;
                // If the closing tag is missing, end is -1 and substring throws, and the catch
                // turns that into an error.
                int end = responseString.indexOf("</" + OPERATION_NAME + "Result>");
                String result = responseString.substring(start, end);

                String[] resp = result.split("::");

                // More than 12 parts means indexes 0 to 12 all exist; parts 3, 8 and 9 are not
                // read here.
                if (resp.length > 12) {
                    BPoint.setvID(resp[0]);
                    BPoint.setvAlias(resp[1]);
                    BPoint.setvREGNM(resp[2]);
                    BPoint.setvLocation(resp[4]);
                    BPoint.setvLat(resp[5]);
                    BPoint.setvLong(resp[6]);
                    BPoint.setvSpeed(resp[7]);
                    BPoint.setVgeoLoc(resp[10]);
                    BPoint.setVgeoInd(resp[11]);
                    BPoint.setVgeoDtTm(resp[12]);

                    // 设置校车坐标
                    double latitude = Double.parseDouble(resp[5]);
                    double longitude = Double.parseDouble(resp[6]);
                    BPoint.setLocation(new LatLng(latitude, longitude));
                } else {
                    BPoint.setError("Invalid data format");
                }
            } else {
                BPoint.setError("No result found in SOAP response");
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            BPoint.setError("SOAP request failed: " + e.getMessage());
        }

        return BPoint;
    }

    // 转义 XML 特殊字符
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
