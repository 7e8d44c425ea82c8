package com.zy.ui;

public final class R {
	public static final class string {
		
		public static final int bind_no_zuoyou_user = 0x7f0702a1;
		public static final int bind_no_zuoyou_pwd = 0x7f0702a3;
		public static final int bind_zuoyou_has_account = 0x7f0702a0;
		public static final int bind_zuoyou_no_account = 0x7f07029f;
		public static final int bind_zuoyou_captha_tip = 0x7f0702a5;
		public static final int bind_zuoyou_login = 0x7f0702a4;
		public static final int bind_zuoyou_register = 0x7f0702a6;
		public static final int bind_zuoyou_register_success = 0x7f0702a7;
		public static final int bind_zuoyou_login_success = 0x7f0702a8;
		
		public static final int camera_scanhint = 0x7f07037c;
		
		public static final int cloud_buy = 0x7f0700d5;
		public static final int cloud_unveil = 0x7f0700d6;
		public static final int cloud_buy_join = 0x7f0700d7;
		public static final int cloud_buy_sum = 0x7f0700d8;
		public static final int cloud_buy_limit = 0x7f0700d9;
		public static final int cloud_buy_cost = 0x7f0700da;
		public static final int cloud_unveil_timeReveal = 0x7f0700db;
		public static final int cloud_unveil_addrReveal = 0x7f0700dc;
		public static final int cloud_unveil_status = 0x7f0700dd;
		public static final int cloud_unveil_winner = 0x7f0700de;
		public static final int cloud_unveil_num = 0x7f0700df;
		public static final int cloud_unveil_price = 0x7f0700e0;
		public static final int cloud_unveil_countDown = 0x7f0700e1;
		public static final int cloud_unveil_countDown_finish = 0x7f0700e2;
		public static final int cloud_unveil_countDown_end = 0x7f0700e3;
		public static final int cloud_unveil_countDown_exception = 0x7f0700e4;
		public static final int cloud_unveil_time = 0x7f0700e5;
		public static final int cloud_unveil_time_divider = 0x7f0700e6;
		
		public static final int cloud_buy_history_addr = 0x7f0700e7;
		public static final int cloud_buy_history_num_1 = 0x7f0700e8;
		public static final int cloud_buy_history_num_2 = 0x7f0700e9;
		public static final int cloud_buy_history_stage = 0x7f0700ea;
		public static final int cloud_buy_history_stage1 = 0x7f0700eb;
		
		public static final int cloud_my_histroy_all = 0x7f0700ec;
		public static final int cloud_my_histroy_type1 = 0x7f0700ed;
		public static final int cloud_my_histroy_type2 = 0x7f0700ee;
		
		public static final int cloud_buy_head_button_type1 = 0x7f0700ef;
		public static final int cloud_buy_head_button_type2 = 0x7f0700f0;
		public static final int cloud_buy_head_button_type3 = 0x7f0700f1;
		
		public static final int cloud_win_good_type_all = 0x7f0700f5;
		public static final int cloud_win_good_type_1 = 0x7f0700f6;
		public static final int cloud_win_good_type_2 = 0x7f0700f7;
		public static final int cloud_win_code = 0x7f0700f8;
		public static final int cloud_win_title = 0x7f0700f9;
		public static final int cloud_win_unveil = 0x7f0700fa;
		public static final int cloud_win_status = 0x7f0700fb;
		public static final int cloud_win_addr = 0x7f0700fc;
		
		public static final int cloud_win_addr_edit = 0x7f0700fd;
		public static final int cloud_win_good_status_type1 = 0x7f0700ff;
		public static final int cloud_win_good_status_type2 = 0x7f070100;
		public static final int cloud_win_good_status_type3 = 0x7f070101;
		public static final int cloud_win_query_reciver = 0x7f0700fe;
		
		public static final int cloud_win_set_addr = 0x7f070104;
		public static final int cloud_win_detail_reciver_name = 0x7f070102;
		public static final int cloud_win_detail_reciver_addr = 0x7f070103;
		
		public static final int cloud_buy_histroy_default = 0x7f0700f2;
		public static final int cloud_buy_histroy_join_num_1 = 0x7f0700f3;
		public static final int cloud_buy_histroy_join_num_2 = 0x7f0700f4;
		
		public static final int cloud_win_query_success = 0x7f070105;
		
		public static final int cloud_pay_success_tip1 = 0x7f070106;
		public static final int cloud_pay_success_tip2 = 0x7f070107;
		public static final int cloud_pay_success_num = 0x7f070108;
		public static final int cloud_pay_success_intent_histroy = 0x7f070109;
		public static final int cloud_pay_success_intent_list = 0x7f07010a;
		
		public static final int cloud_win_detail_transit = 0x7f07010b;
		public static final int cloud_win_detail_transit_status = 0x7f07010c;
		public static final int cloud_win_detail_transit_company = 0x7f07010d;
		public static final int cloud_win_detail_transit_order = 0x7f07010e;
		public static final int cloud_win_detail_transit_no_info = 0x7f07010f;
		public static final int cloud_win_detail_transit_more = 0x7f070110;
		public static final int cloud_win_detail_transit_nums_1 = 0x7f070111;
		public static final int cloud_win_detail_transit_nums_2 = 0x7f070112;		
		
		public static final int order_confirm_bind_anhuitong = 0x7f070494;
		
		public static final int confirm_title = 0x7f070000;
		public static final int ensure = 0x7f070001;
		public static final int content_description_icon = 0x7f070003;
		public static final int cancel = 0x7f070002;
		public static final int download = 0x7f070006;
		public static final int download_fail = 0x7f070007;
		public static final int cancel_install_msp = 0x7f070008;
		public static final int cancel_install_alipay = 0x7f070009;
		public static final int install_msp = 0x7f07000b;
		public static final int install_alipay = 0x7f07000c;
		
		/**
		 * 更多界面
		 */
		public static final int more_good_common = 0x7f0700cc;
		public static final int more_good_all = 0x7f0700cd;
		
		/**
		 * 登录接口
		 */
		public static final int login_hint_enter_user = 0x7f070293;
		public static final int login_hint_enter_pwd = 0x7f070294;
		public static final int login_forget_pwd = 0x7f070295;
		public static final int login_check_user_error = 0x7f070296;
		public static final int login_check_pwd_error = 0x7f070297;
		public static final int login_success = 0x7f070298;
		public static final int login_is_seller = 0x7f070299;
		public static final int login_other_account = 0x7f07029a;
		public static final int login_other_account_weixin = 0x7f07029b;
		public static final int login_other_account_qq = 0x7f07029c;
		public static final int login_other_account_qq_error = 0x7f07029d;
		public static final int login_other_account_qq_cancle = 0x7f07029e;
		
		/**
		 * 忘记密码
		 */
		public static final int person_get_sms_captcha_success = 0x7f070292;		
		public static final int forget_pwd_enter_user_error = 0x7f0702a9;
		public static final int forget_pwd_enter_phone_error = 0x7f0702aa;
		public static final int forget_pwd_enter_code_error0 = 0x7f0702ab;
		public static final int forget_pwd_enter_code_error1 = 0x7f0702ac;
		public static final int forget_pwd_enter_code_error2 = 0x7f0702ad;
		
		public static final int forget_pwd_enter_user = 0x7f0702ae;
		public static final int forget_pwd_enter_note = 0x7f0702af;
		public static final int forget_pwd_enter_new_pwd = 0x7f0702b0;
		public static final int forget_pwd_enter_new_pwd_again = 0x7f0702b1;
		
		public static final int forget_pwd_reset_pwd = 0x7f0702b2;
		public static final int forget_pwd_register = 0x7f0702b3;
		public static final int forget_pwd_success = 0x7f0702b4;
		
		/**
		 * 我的相关
		 */
		public static final int person_login = 0x7f07027a;
		public static final int person_about_us = 0x7f07027b;
		public static final int person_feed_back = 0x7f07027d;
		public static final int person_contact_us = 0x7f07027f;
		
		public static final int person_exit_login = 0x7f0702b5;
		public static final int person_about = 0x7f0702b6;
		
		public static final int person_money = 0x7f0702b9;
		public static final int person_nick = 0x7f0702ca;
		public static final int person_image = 0x7f0702cb;
		public static final int person_modify_pwd = 0x7f0702d0;
		public static final int person_modify_pay_pwd = 0x7f0702d1;
		public static final int person_my_order = 0x7f0702bd;
		
		public static final int person_my_order_unpay = 0x7f0702bf;
		public static final int person_my_order_wait_reciver = 0x7f0702c1;
		
		public static final int person_my_order_verify = 0x7f0702c2;
		public static final int person_cloud_buy = 0x7f0702c3;
		
		/**
		 * 个人中心的买家订单、买家收藏商家、商品、积分
		 */
		public static final int person_my_collect_good = 0x7f070322;
		public static final int person_my_collect_seller = 0x7f070323;
		public static final int person_my_collect_score = 0x7f070324;
		public static final int person_my_collect_cancle_success = 0x7f070325;
		public static final int person_collect = 0x7f0702bc;
		
		public static final int person_modify_info_success = 0x7f0702d2;
		
		/**
		 * 编辑商品数量
		 */
		public static final int order_confirm_sum = 0x7f07048f;
		
		/**
		 * 绑定安徽通
		 */
		public static final int person_bind_anhuitong_tip1 = 0x7f070417;
		public static final int person_bind_anhuitong_tip2 = 0x7f070418;

		/**
		 * 个人中心（个人信息）
		 */
		public static final int person_modify = 0x7f0702d7;
		public static final int person_modify_add = 0x7f0702d8;
		public static final int person_modify_nick = 0x7f0702da;
		public static final int person_modify_nick_hint = 0x7f0702db;
		public static final int person_modify_nick_tp = 0x7f0702dc;
		public static final int person_modify_sex = 0x7f0702dd;
		public static final int person_modify_sex_hint = 0x7f0702de;
		public static final int person_modify_mobile = 0x7f0702e5;
		public static final int person_modify_mobile_hint = 0x7f0702e6;
		
		public static final int person_modify_nick_error = 0x7f0702e2;
		public static final int person_modify_nick_error1 = 0x7f0702e3;
		public static final int person_modify_sex_error = 0x7f0702e4;
		public static final int person_modify_mobile_error = 0x7f0702e7;
		
		public static final int person_modify_phone_tv = 0x7f070326;
		public static final int person_modify_phone_enter1 = 0x7f070327;
		public static final int person_modify_phone_new = 0x7f070328;
		public static final int person_modify_phone_enter2 = 0x7f070329;
		
		/**
		 * 个人中心（新增商家）
		 */
		public static final int person_add_seller = 0x7f0702c8;
		public static final int person_account_manage = 0x7f0702c6;
		
		public static final int person_add_shop_hint_name = 0x7f070381;
		public static final int person_add_shop_error_name = 0x7f070387;
		public static final int person_add_shop_hint_phone = 0x7f070383;
		public static final int person_add_shop_error_phone = 0x7f070389;
		public static final int person_add_shop_hint_contact = 0x7f070382;
		public static final int person_add_shop_error_contact = 0x7f070388;
		public static final int person_add_shop_hint_shopaddr = 0x7f070385;
		public static final int person_add_shop_error_shopaddr = 0x7f07038a;
		public static final int person_add_shop_hint_location = 0x7f070384;
		public static final int person_add_shop_error_locaction = 0x7f07038b;
		
		public static final int person_add_shop_submit = 0x7f070386;
		public static final int person_add_shop_submit_success = 0x7f07038c;
		
		/**
		 * 个人中心（安全中心）
		 */
		public static final int person_enter_old_pwd_hint = 0x7f0702f2;
		public static final int person_enter_new_pwd_hint = 0x7f0702f3;
		public static final int person_enter_new_pwd_again_hint = 0x7f0702f4;
		public static final int person_enter_new_pwd_again_error = 0x7f0702f8;
		public static final int person_enter_new_pwd_error = 0x7f0702f7;
		public static final int person_enter_new_old_error = 0x7f0702fa;//新旧密码一致
		public static final int person_enter_new_pwd_query_error = 0x7f0702f9;//新旧密码确认不一致
		public static final int person_enter_old_pwd_error = 0x7f0702f6;
		
		/**
		 * 个人中心（账户）
		 */
		public static final int person_my_count_money = 0x7f0702fb;
		public static final int person_my_count_score = 0x7f0702fc;
		public static final int person_my_count_current_money = 0x7f0702fd;
		public static final int person_my_count_current_score = 0x7f0702fe;
		
		/**
		 * 个人中心（评论）
		 */
		public static final int person_comment_has_review = 0x7f0703b9;
		public static final int person_comment_no_review = 0x7f0703ba;
		public static final int person_comment_manage = 0x7f0702c5;
		
		public static final int person_my_comment_sum = 0x7f070308;
		public static final int person_my_comment_star = 0x7f070309;
		public static final int person_my_comment_cost = 0x7f07030a;
		public static final int person_my_comment_tip = 0x7f070307;
		public static final int person_del_comment_success = 0x7f070306;
		public static final int person_my_comment_comment = 0x7f070303;
		public static final int person_my_comment_look = 0x7f070304;
		public static final int person_my_comment_del_tip = 0x7f070305;
		
		public static final int person_my_cloud_histroy = 0x7f07030b;
		public static final int person_my_cloud_good = 0x7f07030c;
		
		/**
		 * 个人中心（订单）
		 */
		public static final int person_my_order_all = 0x7f0702be;
		
		public static final int person_my_order_wait_ship = 0x7f0702c0;
		public static final int person_my_order_name = 0x7f07032a;
		public static final int person_my_order_status1 = 0x7f07032b;
		public static final int person_my_order_status2 = 0x7f07032c;
		public static final int person_my_order_status3 = 0x7f07032d;
		public static final int person_my_order_status4 = 0x7f07032e;
		
		public static final int person_my_order_detail_name = 0x7f07032f;
		public static final int person_my_order_detail_note = 0x7f070330;
		public static final int person_my_order_detail_none = 0x7f070331;
		public static final int person_my_order_detail_contact = 0x7f070332;
		
		public static final int person_my_order_detail_cancle = 0x7f070333;
		public static final int person_my_order_detail_cancle_success = 0x7f070335;
		public static final int person_my_order_refuse_note = 0x7f070334;
		
		public static final int person_my_complaint_money = 0x7f070336;
		public static final int person_my_complaint_and = 0x7f070337;
		public static final int person_my_complaint_price = 0x7f070338;
		public static final int person_my_complaint_type = 0x7f070339;
		public static final int person_my_complaint_type_0 = 0x7f07033a;
		public static final int person_my_complaint_type_1 = 0x7f07033b;
		public static final int person_my_complaint_type_2 = 0x7f07033c;
		
		public static final int person_my_complaint_detail_type = 0x7f070340;
		public static final int person_my_complaint_detail_complaint_text = 0x7f070341;
		public static final int person_my_complaint_detail_proof = 0x7f07033f;
		public static final int person_my_complaint_detail_modify = 0x7f07033e;
		
		public static final int person_my_complaint_detail_cancle = 0x7f07033d;
		public static final int person_my_complaint_detail_cancle_sucess = 0x7f070342;
		/**
		 * 购买详情
		 */
		public static final int person_buy_detail_order_info = 0x7f0703a4;
		public static final int person_buy_detail_order_no = 0x7f0703a5;
		public static final int person_buy_detail_order_status = 0x7f0703a6;
		public static final int person_buy_detail_transit_info = 0x7f0703a7;
		public static final int person_buy_detail_transit_company = 0x7f0703a8;
		public static final int person_buy_detail_transit_no = 0x7f0703a9;
		public static final int person_buy_detail_reciver_info = 0x7f0703aa;
		public static final int person_buy_detail_reciver_name = 0x7f0703ab;
		public static final int person_buy_detail_reciver_tel = 0x7f0703ac;
		public static final int person_buy_detail_reciver_address = 0x7f0703ad;
		public static final int person_buy_detail_reciver_zipcode = 0x7f0703ae;
		public static final int person_buy_detail_reciver_confirm = 0x7f0703af;
		
		/**
		 * 订单二维码
		 */
		public static final int person_order_qrcode = 0x7f0703ff;
		public static final int person_order_qrcode_num = 0x7f070400;
		public static final int person_order_qrcode_text = 0x7f070401;
		public static final int person_order_qrcode_more = 0x7f070402;
		
		/**
		 * 取消订单
		 */
		public static final int person_order_cancle_success = 0x7f0703f4;
		public static final int person_order_cancle_title = 0x7f0703f5;
		public static final int person_order_cancle_reason = 0x7f0703f6;
		public static final int person_order_cancle_reason_error = 0x7f0703f7;
		
		/**
		 * 订单详情
		 */
		public static final int person_order_detail_transit = 0x7f0703fa;
		public static final int person_order_detail_transit_name = 0x7f0703fd;
		public static final int person_order_detail_transit_addr = 0x7f0703fe;
		public static final int person_order_detail_arrive_pay = 0x7f0703fc;
		public static final int person_order_detail_transit_free = 0x7f07040b;
		public static final int person_order_detail_transit_id = 0x7f07040a;
		public static final int person_order_detail_transit_reciver = 0x7f07040c;

		/**
		 * 订单审核/取消/付款界面
		 */
		public static final int order_audited = 0x7f0703d4;
		public static final int order_pending = 0x7f0703d3;
		public static final int person_order_manage_all = 0x7f0703d5;
		public static final int person_order_manage_type1 = 0x7f0703d6;
		public static final int person_order_manage_type2 = 0x7f0703d7;
		public static final int person_order_manage_type3 = 0x7f0703d8;
		public static final int person_order_manage_type4 = 0x7f0703d9;
		public static final int person_order_manage_order_type1 = 0x7f0703da;
		public static final int person_order_manage_order_type2 = 0x7f0703db;
		public static final int person_order_manage_order_type3 = 0x7f0703dc;
		public static final int person_order_manage_order_type4 = 0x7f0703dd;
		public static final int person_order_manage_other = 0x7f0703de;
		public static final int person_order_manage_price = 0x7f0703df;
		public static final int person_order_manage_sum = 0x7f0703e0;
		public static final int person_order_manage_transit = 0x7f0703e1;
		public static final int person_order_manage_reciver = 0x7f0703e2;
		public static final int person_order_manage_cancle = 0x7f0703e3;
		public static final int person_order_manage_pay = 0x7f0703e4;
		public static final int person_order_manage_verify = 0x7f0703e5;//审核中
		public static final int person_order_manage_num_flag = 0x7f0703e6;
		
		public static final int person_order_manage_status_unpay = 0x7f0703e7;//待付款状态
		public static final int person_order_manage_status_pay = 0x7f0703e9;
		public static final int person_order_manage_status_reciver = 0x7f0703e8;
		public static final int person_order_manage_status_success = 0x7f0703ea;
		public static final int person_order_manage_status_fail = 0x7f0703eb;
		public static final int person_order_manage_status_verify = 0x7f0703ec;//已审核状态
		
		public static final int pay_success_tip = 0x7f0704cc;
		public static final int pay_success_serial_tip = 0x7f0704cb;
		public static final int get_order_status_err = 0x7f0704c9;
		public static final int get_order_status_serial_err = 0x7f0704ca;
		public static final int person_order_query_ok = 0x7f0703f0;
		public static final int person_order_query_cancle = 0x7f0703f1;
		
		/**
		 * 订单付款
		 */
		public static final int person_order_pay_pwd_error = 0x7f0703f2;
		
		public static final int discount_code_info = 0x7f0704b0;
		
		/**
		 * 订单详情
		 */
		public static final int person_order_detail_has_pay = 0x7f0703fb;
		public static final int person_order_detail_Sum_price = 0x7f0703f8;
		public static final int person_order_detail_Sum_price_reciver = 0x7f0703f9;
		public static final int person_order_detail_order_id = 0x7f070403;
		public static final int person_order_detail_buy_time = 0x7f070404;
		public static final int person_order_detail_sum_good = 0x7f070407;
		public static final int person_order_detail_all_price = 0x7f070408;
		public static final int person_order_detail_all_price_reciver = 0x7f070409;
		public static final int person_order_detail_confirm_time_0 = 0x7f070405;
		public static final int person_order_detail_confirm_time_1 = 0x7f070406;
		
		public static final int discount_sweet_tip = 0x7f0704ae;
		
		public static final int order_confirm_num = 0x7f07048e;
		public static final int order_confirm_unitPrice = 0x7f07048d;
		public static final int order_confirm_transit_fee = 0x7f070496;
		public static final int order_confirm_transit_fee_num = 0x7f070497;
		public static final int order_confirm_transit_fee_free = 0x7f070498;
		public static final int order_confirm_transit_fee_daofu = 0x7f070499;
		
		public static final int confirm_reciver_enter_pay_pwd = 0x7f0703b0;
		public static final int confirm_reciver_enter_pwd_error = 0x7f0703b1;
		public static final int confirm_reciver_enter_pwd_success = 0x7f0703b2;
		
		/**
		 * 零售相关
		 */
		public static final int local_limit_buy = 0x7f07044b;
		public static final int local_discount_free_pay = 0x7f07044c;
		public static final int local_goods = 0x7f07044d;
		public static final int discount_valid = 0x7f0704ab;
		public static final int discount_seller_addr = 0x7f0704ad;
		
		/**
		 * 发送到手机号
		 */
		public static final int order_pay_confirm_pay = 0x7f07049c;
		public static final int order_pay_send_to_tel = 0x7f0704a8;
		public static final int order_pay_send_to_tel_success = 0x7f0704a9;
		public static final int order_pay_enter_phone_num = 0x7f0704aa;
		public static final int discount_seller_tel = 0x7f0704af;
		public static final int order_pay_intent_person_center = 0x7f0704a7;
		
		/**
		 * 订单付款成功
		 */
		public static final int order_pay_success_info1 = 0x7f0704a5;
		public static final int order_pay_success_info = 0x7f0704a6;
		public static final int discount_verfily_use = 0x7f0704ac;
		
		/**
		 * 订单付款
		 */
		public static final int order_pay_pay_info = 0x7f07049a;
		public static final int order_pay_rechange_zuoyoubi = 0x7f07049d;
		public static final int order_pay_request_password = 0x7f07049e;
		public static final int order_pay_forget_enter_pwd = 0x7f07049f;
		public static final int order_pay_score_error = 0x7f0704a0;
		public static final int order_pay_pwd_error = 0x7f0704a1;
		public static final int order_pay_fail_info3 = 0x7f0704a4;
		public static final int order_pay_fail_info1 = 0x7f0704a2;
		public static final int order_pay_fail_info2 = 0x7f0704a3;
		public static final int order_pay_edit_hint = 0x7f07049b;
		public static final int order_confirm_submit_order = 0x7f070490;
		public static final int one = 0x7f070491;
		public static final int order_confirm_toast_more_than = 0x7f070492;
		public static final int order_confirm_toast_less_than = 0x7f070493;
		public static final int order_confirm_error = 0x7f070495;
		public static final int person_feed_back_content = 0x7f070366;
		
		public static final int person_feed_back_contact = 0x7f070367;
		
		/**
		 * 客服专区
		 */
		public static final int person_contact_us_tel_join = 0x7f070343;
		public static final int person_contact_us_tel_join_info = 0x7f070344;
		public static final int person_contact_us_tel_service = 0x7f070345;
		public static final int person_contact_us_tel_service_info = 0x7f070346;
		public static final int person_contact_us_customer_service_time = 0x7f070347;
		public static final int person_contact_us_customer_service_time_info = 0x7f070348;
		public static final int person_contact_us_customer_service_tel = 0x7f070349;
		public static final int person_contact_us_customer_service_tel_info = 0x7f07034a;
		public static final int person_contact_us_send_addr = 0x7f07034b;
		public static final int person_contact_us_send_addr_info = 0x7f07034c;
		public static final int person_contact_us_zip_code = 0x7f07034d;
		public static final int person_contact_us_zip_code_info = 0x7f07034e;
		public static final int person_contact_us_web = 0x7f07034f;
		public static final int person_contact_us_web_info = 0x7f070350;
		public static final int person_contact_us_email = 0x7f070351;
		public static final int person_contact_us_email_info = 0x7f070352;
		public static final int person_feed_back_choose_question = 0x7f070368;
		
		public static final int person_feed_back_question_type1 = 0x7f070369;
		public static final int person_feed_back_question_type2 = 0x7f07036a;
		public static final int person_feed_back_question_type3 = 0x7f07036b;
		public static final int person_feed_back_question_type4 = 0x7f07036c;
		public static final int person_feed_back_submit = 0x7f07036d;
		public static final int person_feed_back_contact_error = 0x7f07036f;
		public static final int person_feed_back_type_error = 0x7f07036e;
		public static final int person_feed_back_content_error1 = 0x7f070370;
		public static final int person_feed_back_submit_success = 0x7f070371;
		
		/**
		 * 个人中心（零售中心）
		 */
		public static final int person_my_zero_product_unpay = 0x7f07038d;
		public static final int person_my_zero_product_unuse = 0x7f07038e;
		public static final int person_my_zero_product_used = 0x7f07038f;
		public static final int person_my_zero_product_overdue = 0x7f070390;
		
		public static final int person_my_zero_product_pay = 0x7f070391;
		public static final int person_my_zero_product_cancle = 0x7f070392;
		public static final int person_my_zero_product_comment = 0x7f070393;
		public static final int person_my_zero_product_refund = 0x7f070394;
		public static final int person_my_zero_product_complaint = 0x7f070395;
		public static final int person_my_zero_product_query_transit = 0x7f070396;
		public static final int person_my_zero_product_confirm_reciver = 0x7f070397;
		public static final int person_my_zero_product_serial = 0x7f070398;
		public static final int person_my_zero_product_used_time = 0x7f070399;
		public static final int person_my_zero_product_has_comment = 0x7f07039a;
		public static final int person_my_zero_product_has_complaint = 0x7f07039b;
		
		public static final int person_my_zero_product_refund_type1 = 0x7f07039c;//退款原因
		public static final int person_my_zero_product_refund_type2 = 0x7f07039d;
		public static final int person_my_zero_product_cancle_sucess = 0x7f07039e;
		public static final int person_my_zero_product_refund_sucess = 0x7f07039f;
		public static final int person_my_zero_product_overdue_time = 0x7f0703a0;
		public static final int person_my_zero_product_to_phone = 0x7f0703a1;
		public static final int person_my_zero_product_shop_use = 0x7f0703a2;
		public static final int person_my_zero_product_shop_addr = 0x7f0703a3;
	}
}
