/*
 * Fetches the privacy protocol off the main thread and hands the outcome to a callback when done.
 * doInBackground returns a ProtocolResponse in both outcomes. On success it carries the model,
 * marked with a data-error code when the privacy url is empty; on an API exception it carries that
 * exception's code and message. onPostExecute then passes the response to the callback.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class BSPrivacyProtocolTask extends AsyncTask<String, Void, ProtocolResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ProtocolCallback callback;

    public BSPrivacyProtocolTask(Context context, ProtocolCallback callback) {
        mContext = context;
        this.callback = callback;
    }

    @Override
    protected ProtocolResponse doInBackground(String... params) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3366, new Class[]{String[].class}, ProtocolResponse.class);
        if (patchProxyResult.isSupported) {
            return (ProtocolResponse) patchProxyResult.result;
        }
        ProtocolResponse response =new ProtocolResponse();
        try {
            ProtocolModel protocolModel=ObraTixProxyApi.getUserPrivacyProtocol(mContext);
            response.setProtocolModel(protocolModel);
            // An empty privacy url counts as bad server data. The code is set on both the response
            // and the model, so either can be checked.
            if(protocolModel.getPrivacyUrl().isEmpty()){
                response.setCode(ObraTixProxyApiException.CODE_SERVER_RESP_DATA_ERROR);
                protocolModel.setCode(ObraTixProxyApiException.CODE_SERVER_RESP_DATA_ERROR);
            }
        } catch (ObraTixProxyApiException e) {
            e.printStackTrace();
            response.setCode(e.mCode);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(ProtocolResponse response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3369, new Class[]{ProtocolResponse.class}, Void.TYPE).isSupported) {
            callback.onGetPrivacyProtocolText(response);
        }
    }
}
