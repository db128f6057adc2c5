/*
 * Shows a popup for donating to one pet: a grid of six amount tiles, a grid of images, a price
 * label, and WeChat and Alipay buttons. Tapping a tile sets mark and pricem from index-aligned
 * arrays. Either pay button posts petId and pricem to the server to create an order. The result
 * goes to the WeChat SDK through Vxzf, or to Alipay's PayTask on a background thread through
 * zfbpa, whose result comes back through mHandler. setWindow must run before any payment call
 * because it sets mContext and activity.
 */
package com.dalbevex.common.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.R;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.RegisterEntity;
import com.dalbevex.common.entity.Wxentity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DonateWindow {
    /**
     * Index of the selected amount tile. It starts at 0, which matches the starting pricem of
     * "16", the value of jg[0].
     */
    public int mark = 0;
    /**
     * Tile images shown when a tile is not selected. kbb, kbn and jg are index-aligned, so tile i
     * shows kbb[i] or kbn[i] and charges jg[i].
     */
    public int[] kbb = new int[]{
            R.mipmap.kg1b,
            R.mipmap.kg2b,
            R.mipmap.kg3b,
            R.mipmap.kg4b,
            R.mipmap.kg5b,
            R.mipmap.kg6b
    };
    /**
     * Tile images shown only for the tile at index mark.
     */
    public int[] kbn = new int[]{
            R.mipmap.kg1n,
            R.mipmap.kg2n,
            R.mipmap.kg3n,
            R.mipmap.kg4n,
            R.mipmap.kg5n,
            R.mipmap.kg6n
    };

    public int[] factory = new int[]{
            R.mipmap.gc1,
            R.mipmap.gc2,
            R.mipmap.gc3,
            R.mipmap.gc4,
            R.mipmap.gc5,
            R.mipmap.gc6,
    };
    /**
     * Amounts as strings, sent unchanged as the "price" field. Tapping tile 2 sends "30".
     */
    public String[] jg = new String[]{
            "16",
            "23",
            "30",
            "36",
            "45",
            "50"
    };
    private MyGridView myGridView;

    public Context mContext;
    public int petid;
    private BaseActivity activity;

    public void setWindow(Context context, View view, int PetId,BaseActivity baseActivity) {
        mContext = context;
        petid = PetId;
        activity = baseActivity;
        View contentView = LayoutInflater.from(context).inflate(R.layout.wd_donate_layout, null);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        GridView factorys = contentView.findViewById(R.id.gv_factory);
        GridView moneys = contentView.findViewById(R.id.vg_money);
        TextView price = contentView.findViewById(R.id.price);
        // The adapter is handed kbb, but its count and unselected images also read the outer
        // arrays directly.
        myGridView = new MyGridView(kbb);
        moneys.setAdapter(myGridView);
        factorys.setAdapter(new MyGvfactory());
        moneys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the selection, the price sent later and the label, then notifies the
                // adapter so getView moves the highlight to the tapped tile.
                mark = position;
                pricem = jg[position];
                price.setText(pricem);
                myGridView.notifyDataSetChanged();
            }
        });
        contentView.findViewById(R.id.wx_zf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the PetId argument captured from setWindow, the same value stored in petid.
                wx(PetId);
            }
        });

        contentView.findViewById(R.id.zfb_zf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfb(PetId);
            }
        });

    }

    /**
     * Read by both zfb and wx when they build the order request, so the last tapped tile decides
     * the amount.
     */
    private String pricem = "16";


    class MyGridView extends BaseAdapter {
        int[] imglist;

        public MyGridView(int[] img) {
            imglist = img;

        }

        @Override
        public int getCount() {
            // The count comes from kbb, not imglist, so there are always six tiles.
            return kbb.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_donate_layout, null);
            ImageView img = view.findViewById(R.id.img);
            // Only the tile at mark gets its kbn image; the rest get their kbb images.
            if (position == mark) {
                img.setBackgroundResource(kbn[mark]);
            } else {
                img.setBackgroundResource(kbb[position]);
            }
            return view;
        }
    }

    class MyGvfactory extends BaseAdapter {
        @Override
        public int getCount() {
            return factory.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_donate_layout, null);
            ImageView img = view.findViewById(R.id.img);
            // Each cell shows the factory image at its position, with no selection state.
            img.setBackgroundResource(factory[position]);
            return view;
        }
    }


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Copies the server-built order fields into a PayReq, with package fixed to "Sign=WXPay", and
     * sends it through the WeChat API. sendReq does not return the payment result here.
     */
    public void Vxzf(Wxentity.DataBean order) {

        ToastUtils.showShort("1111111");
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(MCApplication.context, null);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();
        wxAPI.sendReq(request);
    }

    /**
     * A Handler created without a Looper binds to the constructing thread's Looper, so results
     * posted from the Alipay thread are handled there. Only SDK_PAY_FLAG messages are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Log.e("zxdd", "错误吗" + resultStatus + "====" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showShort("支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Log.e("text", "text");

                    }
                    break;
                }
            }
        }

    };


    /**
     * Gets its result by running payV2 with the server's order string on a new thread, then
     * posting the result map to mHandler as an SDK_PAY_FLAG message.
     */
    public void zfbpa(String orderInfo) {
        Log.e("zxdd", "" + orderInfo);
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask authTask = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = authTask.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to the Handler's thread, where the toast is shown.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * Asks the server for an Alipay order for this pet and amount, with an empty remark. On
     * success the returned data string becomes the order info for zfbpa. Code "7" opens the login
     * screen, and any other failure or network error does nothing.
     */
    public void zfb(int petId) {
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("petId", petId + "");
        taskMap.put("price", pricem);
        taskMap.put("remark", "");
        MyPostBuiler.getPostStringBuilder(mContext, "https://api.app.example/api_v103/donate/ali/trade").content(MCApplication.gson.toJson(taskMap)).build()
                .execute(new GenericsCallback<RegisterEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(RegisterEntity registers, int id) {

                        if (registers.isSuccess()) {
                            zfbpa(registers.getData());
                        } else if (registers.getCode().equals("7")) {
                            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
                        }
                    }
                });
    }

    public void wx(int petId) {

        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("petId", petId + "");
        taskMap.put("price", pricem);
        taskMap.put("remark", "");
        // Same request shape as zfb, aimed at the WeChat trade endpoint. The response is parsed as
        // Wxentity so its data holds the PayReq fields.
        MyPostBuiler.getPostStringBuilder(mContext, "https://api.app.example/api_v103/donate/we_chat/trade").content(MCApplication.gson.toJson(taskMap)).build()
                .execute(new GenericsCallback<Wxentity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(Wxentity response, int id) {
                        // On success the order goes to Vxzf. Code "7" opens the login screen, and
                        // other failures are ignored.
                        if (response.isSuccess()) {
                            ToastUtils.showShort("2222222");
                            Vxzf(response.getData());
                        } else if (response.getCode().equals("7")) {
                            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
                        }


                    }
                });
    }


}
