/*
 * Binds a list of OrderItem records into order rows, one order per row with a nested strip of its
 * goods. getView reuses a ViewHolder per row view and calls dealWidth. dealWidth fills texts and
 * images, rebuilds the goods strip, and picks the action buttons through
 * ViewHolder.setOrderStatusButton, which is driven by the order name given at construction. Button
 * clicks go to the OnBt callback registered with setOnbtClick, or, for cancel, to cancleOrder,
 * which posts to the server and on success removes the row from goodss and refreshes.
 */
package com.solrodex.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ScreenTools;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.pribelix.rcb.utils.EnumDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OderOKAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;
	/**
	 * Backing list, held as the same reference passed to the constructor; cancleOrder removes
	 * entries from it.
	 */
	public List<OrderItem> goodss;


    /**
     * Compared with EnumDefine.OrderStatus names in setOrderStatusButton; it is the same for every
     * row, so the button choice depends on it rather than on each order's own status.
     */
    String _OrderName = "";
	/**
	 * A null orderItems becomes an empty list, so getCount returns 0.
	 */
	public OderOKAdapter(Context context, List<OrderItem> orderItems,String OrderName) {
		if (context == null) {
			return;
		}
		if (orderItems == null) {
			orderItems = new ArrayList<OrderItem>();
		}
        this._OrderName = OrderName;

		this.context = context;
		this.goodss = orderItems;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodss.size();
	}

	@Override
	public OrderItem getItem(int position) {
        // An out-of-range position gets a fresh OrderItem with default field values instead of
        // throwing.
        return (position < 0 || position >= goodss.size()) ? new OrderItem() : goodss.get(position);
    }

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myholder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout attributes on the row's root element in the XML
			// are not applied.
			convertView = layoutInflater.inflate(R.layout.order_ok_item2, null);
			myholder = new ViewHolder(convertView);
			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled views alike, so every field the row shows has to be set again
		// here.
		dealWidth(myholder, position);
		return convertView;
	}

	private void dealWidth(ViewHolder myholder, int position) {
		if (myholder != null) {
			final OrderItem oi = getItem(position);

            // Runs first; the cancel listener set further down replaces any it attaches, since a
            // view keeps one click listener.
            myholder.setOrderStatusButton(position,_OrderName,oi);

			myholder.oldimage_iv.setImageResource(R.drawable.ic_launcher);
			Glide.with(context).load(oi.getProductImage()).into(myholder.oldimage_iv);

			myholder.productname_tv.setText(oi.productname);

			// A blank price or count clears the text so a recycled row keeps no old value; e.g.
			// unitprice "12.5" shows "￥12.5" and num "2" shows "x2".
			if (oi.unitprice != null && oi.unitprice.length() > 0) {
				myholder.unitprice_tv.setText("￥" + oi.unitprice);
			} else {
				myholder.unitprice_tv.setText("");
			}

			if (oi.num != null && oi.num.length() > 0) {
				myholder.num_tv.setText("x" + oi.num);
			} else {
				myholder.num_tv.setText("");
			}

			// e.g. counts "3" shows "共3件商品"; the total and fee amounts are joined into their
			// labels as given.
			myholder.counts_tv.setText("共" + oi.counts + "件商品");

			myholder.ordertotalamount_tv
                    .setText("合计：￥" + oi.ordertotalamount);
			myholder.feeamount_tv.setText("(含运费：￥" + oi.feeamount + ")");
			
			// shop must be non-null, since bindGoodsLL iterates it.
			bindGoodsLL(myholder.goods_ll, oi.shop);

			// The keyed tag holds the row position and the plain tag holds the order id that the
			// click sends to cancleOrder.
			myholder.CancelOrder_btn.setTag(R.layout.order_ok_item, position);
			myholder.CancelOrder_btn.setTag(oi.id);
			myholder.CancelOrder_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is ignored unless both tags are present and the keyed one is an
					// Integer.
					if (v == null || v.getTag() == null
							|| v.getTag(R.layout.order_ok_item) == null
							|| !(v.getTag(R.layout.order_ok_item) instanceof Integer)) {
						return;
					}
					cancleOrder("" + v.getTag());
				}
			});
		}
	}
	
	/**
	 * Removes existing children first because the LinearLayout belongs to a recycled row, then
	 * inflates and adds one order_goods_ll_item view per shop entry, in list order.
	 */
	void bindGoodsLL(LinearLayout g_ll,List<OrderItem.Shop> shop ) {
		g_ll.removeAllViews();
		View convertView = null;
		
		TextView goods_name_tv=null;
		ImageView img_iv = null;
		for (OrderItem.Shop item : shop) {
			convertView = layoutInflater.inflate(R.layout.order_goods_ll_item,
					null);
			goods_name_tv=(TextView)convertView.findViewById(R.id.goods_name_tv);
			img_iv=(ImageView)convertView.findViewById(R.id.img_iv);
			// e.g. name "Tea" and num "2" give "Tea x2".
			goods_name_tv.setText(item.name+" x"+item.num);
			
			// The URL is UrlUtil.ROOT plus the entry's oldimage, cropped to a 60 dp square in
			// RGB_565 (two bytes per pixel); the tag lets Picasso pause, resume or cancel these
			// requests together.
			Picasso.with(context)
			.load(UrlUtil.ROOT + item.oldimage)
			.resize(ScreenTools.dp2px(context, 60),
					ScreenTools.dp2px(context,60)).centerCrop()
			.config(Bitmap.Config.RGB_565)
			.tag("GoodsCateAdapter").into(img_iv);
			g_ll.addView(convertView);
		}
	}

	/**
	 * Caches the views of one order_ok_item2 row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView orderState_tv;
        ImageView oldimage_iv;
		TextView productname_tv;
		TextView unitprice_tv;
		TextView num_tv;
		TextView counts_tv;
		TextView ordertotalamount_tv;
		TextView feeamount_tv;

        Button RemindShipment_btn;
        Button GoPayment_btn;
        Button CancelOrder_btn;
        Button ConfirmReceipt_btn;
        Button Refund_btn;

		LinearLayout goods_ll;

		public ViewHolder(View v) {
			orderState_tv = (TextView) v.findViewById(R.id.orderState_tv);
            oldimage_iv = (ImageView) v.findViewById(R.id.oldimage_iv);
			productname_tv = (TextView) v.findViewById(R.id.productname_tv);
			unitprice_tv = (TextView) v.findViewById(R.id.unitprice_tv);
			num_tv = (TextView) v.findViewById(R.id.num_tv);
			counts_tv = (TextView) v.findViewById(R.id.counts_tv);
			ordertotalamount_tv = (TextView) v.findViewById(R.id.ordertotalamount_tv);
			feeamount_tv = (TextView) v.findViewById(R.id.feeamount_tv);

            RemindShipment_btn = (Button)v.findViewById(R.id.RemindShipment_btn);
            GoPayment_btn = (Button)v.findViewById(R.id.GoPayment_btn);
            CancelOrder_btn = (Button)v.findViewById(R.id.CancelOrder_btn);
            ConfirmReceipt_btn = (Button)v.findViewById(R.id.ConfirmReceipt_btn);
            Refund_btn = (Button)v.findViewById(R.id.Refund_btn);

			goods_ll = (LinearLayout) v.findViewById(R.id.goods_ll);
		}

        /**
         * 设置自定义订单状态
         * @param state
         * @param orderItem
         */
        public void setOrderStatusButton(final int pos,String state, final OrderItem orderItem){
            // A null or blank name returns before the status switch, so orderState_tv keeps
            // whatever text the view already had.
            if (state == null || state.trim().length() == 0){
                return;
            }
            // Completed and the all-orders view hide every action button.
            if (state.equals(EnumDefine.OrderStatus.已完成.name()) || state.equals(EnumDefine.OrderStatus.全部.name())) {
                //已完成
                RemindShipment_btn.setVisibility(View.GONE);
                ConfirmReceipt_btn.setVisibility(View.GONE);
                Refund_btn.setVisibility(View.GONE);
                CancelOrder_btn .setVisibility(View.GONE);
                GoPayment_btn .setVisibility(View.GONE);


            } else if (state.equals(EnumDefine.OrderStatus.待支付.name())) {
                // The status switch at the end of this method replaces this text.
                orderState_tv.setText("等待发货");
                //待支付
                RemindShipment_btn.setVisibility(View.GONE);
                ConfirmReceipt_btn.setVisibility(View.GONE);
                Refund_btn.setVisibility(View.GONE);
                CancelOrder_btn .setVisibility(View.VISIBLE);
                GoPayment_btn .setVisibility(View.VISIBLE);


                // Without a registered OnBt these buttons still show, but they keep any listener
                // they already had, so setOnbtClick has to be called before rows are bound.
                if (onBt != null){
                    CancelOrder_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBt.onCancelOrderClick(pos,orderItem.id);
                        }
                    });
                    GoPayment_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins the shop names with each followed by a space; e.g. shops "A"
                            // and "B" give "A B ".
                            String name="";
                            for (OrderItem.Shop item : orderItem .shop) {
                                name=name+item.name+" ";
                            }
                            onBt.onPayClick(pos, orderItem.id,orderItem.ordertotalamount,orderItem.orderno,name);
                        }
                    });
                }

            } else if (state.equals(EnumDefine.OrderStatus.待收货.name())) {
                //待收货
                RemindShipment_btn.setVisibility(View.GONE);
                // Refund becomes visible here but gets no listener in this method.
                ConfirmReceipt_btn.setVisibility(View.VISIBLE);
                Refund_btn.setVisibility(View.VISIBLE);
                if (onBt != null){
                    ConfirmReceipt_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBt.onSureGetGoodsOrderClick(pos, orderItem.id);
                        }
                    });
                }

                //待支付不出现
                CancelOrder_btn .setVisibility(View.GONE);
                GoPayment_btn .setVisibility(View.GONE);

            }

            // The label comes from the order's numeric status: codes 0 to 7 map to fixed labels,
            // and anything else, including OrderItem's default -1, shows "未知".
            switch (orderItem.status) {
                case 0:
                    orderState_tv.setText("等待付款");
                    break;
                case 1:
                    orderState_tv.setText("等待发货");
                    break;
                case 2:
                    orderState_tv.setText("支付失败");
                    break;
                case 3:
                    orderState_tv.setText("客户取消");
                    break;
                case 4:
                    orderState_tv.setText("已经发货");
                    break;
                case 5:
                    orderState_tv.setText("已经收货");
                    break;
                case 6:
                    orderState_tv.setText("订单完成");
                    break;
                case 7:
                    orderState_tv.setText("退款");
                    break;
                default:
                    orderState_tv.setText("未知");
            }

        }

	}

    public void setOnbtClick(OnBt onBt) {
        this.onBt = onBt;
    }

    /**
     * Row-button callback; null until setOnbtClick is called.
     */
    OnBt onBt;
    public interface OnBt {

        /**
         * 确认收货
         * @param pos
         * @param orderId
         */
        void onSureGetGoodsOrderClick(int pos, String orderId);

        /**
         * 取消订单
         * @param pos
         * @param orderId
         */
        void onCancelOrderClick(int pos, String orderId);

        /**
         * 去支付
         * @param pos
         * @param orderId
         * @param ordertotalamount
         * @param orderno
         * @param name
         */
        void onPayClick(int pos, String orderId, String ordertotalamount, String orderno, String name);
    }

	/**
	 * Posts a cancel request for the order id and, on success, removes that order's row and
	 * refreshes. context must be an Activity whose Application is a GlobalParam, or the casts
	 * throw ClassCastException.
	 */
	private void cancleOrder(final String id) {
		// A blank id sends no request.
		if (id == null || id.trim().length() == 0) {
			return;
		}
		GlobalParam globalParam = (GlobalParam) ((Activity) context)
				.getApplication();
		String token = globalParam.getToken();

		// A new client per call; cookies go through PersistentCookieStore, so they persist across
		// clients.
		AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(context));
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("id", id);

		// The handler is created inside a click callback on the main thread, so its callbacks run
		// there and may touch the list and views.
		client.post(UrlUtil.getCancleOrder(), params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						try {
							String resStr = new String(responseBody);
							JSONObject js=new JSONObject(resStr);
							// Both 1 and 10000 count as success; any other code toasts the
							// server's msg, and unparsable JSON shows nothing.
							int code_int=js.getInt("code");
							if(code_int==1 || code_int==10000){
                                // An earlier removal may have shifted the row, so it is found by
                                // its order id.
                                for (int i = 0; goodss != null && i < goodss.size(); i++) {
                                    if (id.equals(goodss.get(i).id)) {
                                        goodss.remove(i);
                                        break;
                                    }
                                }
								// Redraws the list without the removed row.
								notifyDataSetChanged();
							}else{
								ToastUtils.showToast(context, js.getString("msg"));
							}
						} catch (JSONException e) {
						}
					}

					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						// statusCode is appended to the toast text.
						ToastUtils.showToast(context, "网络出错！" + statusCode);
					}
				});
	}
}
