package com.zy.ui;

public final class R {
    public static final class string {

		public static final int app_name=  2131165197 ;
		public static final int Title_Common=  2131165198 ;
		public static final int Other_NoOkHint=  2131165199 ;
		
		public static final int Title_Home=  2131165212 ;
		public static final int Title_Location=  2131165213 ;
		public static final int Title_More_Good=  2131165214 ;
		public static final int Title_Share=  2131165215 ;
		
		public static final int Title_SellerList1=  2131165216 ;
		public static final int Title_SellerList2=  2131165217 ;
		public static final int Title_SellerDetail=  2131165218 ;
		
		public static final int Title_Postiion=  2131165219 ;
		
		public static final int Title_SellerBook=  2131165220 ;
		public static final int Title_SellerReviewList=  2131165221 ;
		public static final int Title_SellerReviewAdd=  2131165222 ;
		public static final int Title_SellerRecommList=  2131165223 ;
		public static final int Title_SellerAlbumList=  2131165224 ;
		public static final int Title_SellerProductList=  2131165225 ;
		public static final int Title_SellerGoodsDetail=  2131165226 ;
		public static final int Title_MallList=  2131165227 ;
		public static final int Title_MallDetail=  2131165228 ;
		public static final int Title_MallOrder=  2131165229 ;
		public static final int Title_AddressSel=  2131165230 ;
		public static final int Title_MyShopCart=  2131165231 ;
		public static final int Title_ShopCartOrder=  2131165232 ;
		public static final int Title_MallOrderList=  2131165233 ;
		public static final int Title_MallOrderDetail=  2131165234 ;
		public static final int Title_MallOrderPay=  2131165235 ;
		public static final int Title_MallOrderClose=  2131165236 ;
		public static final int Title_MallOrderTransit=  2131165237 ;
		public static final int Title_MallOrderReceive=  2131165238 ;
		public static final int Title_MallOrderReview=  2131165239 ;
		public static final int Title_MallOrderRefund=  2131165240 ;
		public static final int Title_MallRefundSend=  2131165241 ;
		public static final int Title_OrderPayNew=  2131165243 ;
		public static final int Title_GoodsList=  2131165242 ;
		
		public static final int Title_CloudDetail=  2131165244 ;
		public static final int Title_CloudHelp=  2131165245 ;
		public static final int Title_UserCloudHistroyDetail=  2131165246 ;
		
		public static final int Title_LocalDiscount=  2131165247 ;
		public static final int Title_ZeroProcuctDetail=  2131165248 ;

		public static final int MallList_GetScoreHint=  2131165549 ;
		public static final int MallList_CategoryFlag=  2131165550 ;
		public static final int MallList_FilterFlag=  2131165551 ;
		public static final int MallList_SortFlag=  2131165552 ;
		
		public static final int MallList_PriceHint=  2131165553 ;
		public static final int MallList_PriceHint1=  2131165554 ;
		public static final int MallList_PriceHint2=  2131165555 ;
		public static final int MallList_NumsHint=  2131165556 ;
		
		
		public static final int MallList_TitleGetScore=  2131165557 ;
		public static final int MallList_GetScore=  2131165558 ;
		
		public static final int MallDetail_TransitHint2=  2131165563 ;
		public static final int MallDetail_TransitHint3=  2131165564 ;
		public static final int MallDetail_WebDetailHint=  2131165566 ;
		public static final int MallDetail_WebDetailTitle=  2131165567 ;
		
		public static final int Postion_MapHint=  2131165502 ;
		public static final int Postion_NoBaiduMap=  2131165503 ;
		public static final int Postion_ErrBaiduMap=  2131165504 ;
		public static final int Postion_ErrMarket=  2131165505 ;
		
		public static final int SellerBook_NumsHint=  2131165506 ;
		public static final int SellerBook_NeedWhole=  2131165507 ;
		public static final int SellerBook_FirstName=  2131165508 ;
		public static final int SellerBook_ManHint=  2131165509 ;
		public static final int SellerBook_WomenHint=  2131165510 ;
		public static final int SellerBook_ContactHint=  2131165511 ;
		public static final int SellerBook_MemoHint=  2131165512 ;
		public static final int SellerBook_BtnDone=  2131165513 ;
		public static final int SellerBook_TimeErrHint=  2131165514 ;
		public static final int SellerBook_MaxNumsHint=  2131165515 ;
		public static final int SellerBook_ManErrHint=  2131165516 ;
		public static final int SellerBook_TelErrHint=  2131165517 ;
		public static final int SellerBook_FormatDate=  2131165518 ;
		public static final int SellerBook_FormatTime=  2131165519 ;
		public static final int SellerBook_FormatSubmit=  2131165520 ;
		
		public static final int SellerBook_Ok=  2131165521 ;
		public static final int SellerReview_ReplayHint=  2131165522 ;
		public static final int SellerReview_ScoreHint=  2131165523 ;
		public static final int SellerReviewAdd_RecommHint=  2131165524 ;
		public static final int SellerReviewAdd_EnvironHint=  2131165525 ;
		public static final int SellerReviewAdd_ServiceHint=  2131165526 ;
		public static final int SellerReviewAdd_ContentHint=  2131165527 ;
		public static final int SellerReviewAdd_ContentLimitHint=  2131165528 ;
		public static final int SellerReviewAdd_ContentLimit2Hint=  2131165529 ;
		public static final int SellerReviewAdd_MoneyHint=  2131165530 ;
		public static final int SellerReviewAdd_BtnDone=  2131165531 ;
		
		
		public static final int SellerReviewAdd_NoScrore=  2131165532 ;
		public static final int SellerReviewAdd_NoMinContent=  2131165533 ;
		public static final int SellerReviewAdd_DelHint=  2131165534 ;
		public static final int SellerReviewAdd_NoUploadOk=  2131165535 ;
		
		public static final int SellerReviewAdd_AddOkHint=  2131165536 ;
		
		
		public static final int SellerRecommList_AddRecommTitle=  2131165537 ;
		public static final int SellerRecommList_RepeatHint=  2131165538 ;

		public static final int SellerAlbumList_AllHint=  2131165539 ;
		public static final int SellerAlbumList_NoDataHint=  2131165540 ;
		public static final int SellerAlbumList_MoreHint=  2131165541 ;
		public static final int SellerAlbumList_LoadingHint=  2131165542 ;
		public static final int SellerAlbumList_LoadErrHint=  2131165543 ;
		
		public static final int SellerDetail_SellerStar=  2131165473 ;
		public static final int SellerDetail_ContentHint=  2131165472 ;
		public static final int SellerDetail_NearbyHint=  2131165471 ;
		public static final int SellerDetail_SellerPrice=  2131165474 ;
		public static final int SellerDetail_SellerWorkTimeHint=  2131165475 ;
		public static final int SellerDetail_WorkTimeDefault=  2131165476 ;
		public static final int SellerDetail_SellerFavour=  2131165477 ;
		public static final int SellerDetail_SellerFeatureHint=  2131165478 ;
		public static final int SellerDetail_FeatureProductHint=  2131165479 ;
		public static final int SellerDetail_TitleFeature1=  2131165480 ;
		public static final int SellerDetail_TitleFeature2=  2131165481 ;
		
		public static final int SellerDetail_SubNumsHint=  2131165482 ;
		public static final int SellerDetail_ZeroListHint=  2131165483 ;
		public static final int SellerDetail_LimitListHint=  2131165484 ;
		public static final int SellerDetail_GoodsListHint=  2131165485 ;
		public static final int SellerDetail_ReviewListHint=  2131165486 ;
		
		public static final int SellerDetail_Category1Hint=  2131165487 ;
		public static final int SellerDetail_Category2Hint=  2131165488 ;
		public static final int SellerDetail_MoreGrabHint=  2131165489 ;
		public static final int SellerDetail_MoreReviewHint=  2131165490 ;
		
		public static final int SellerDetail_ProductMoreHint=  2131165491 ;
		public static final int SellerDetail_LoadiingHint=  2131165492 ;
		public static final int SellerDetail_ScoreNumsHint=  2131165493 ;
		public static final int SellerDetail_SawListHint=  2131165494 ;
		
		public static final int SellerDetail_FavoriteAddOkHint=  2131165495 ;
		public static final int SellerDetail_FavoriteAddFailHint=  2131165496 ;
		public static final int SellerDetail_FavoriteDelOkHint=  2131165497 ;
		public static final int SellerDetail_FavoriteDelFailHint=  2131165498 ;

		public static final int SellerDetail_NoGpsInfor=  2131165499 ;
		public static final int SellerDetail_NoFavour=  2131165500 ;
		public static final int SellerFeature_=  2131165501 ;
		
		public static final int SellerList_NoData=  2131165460 ;
		public static final int SellerList_CategoryHint=  2131165459 ;
		
		public static final int SellerList_NearbyHint=  2131165461 ;
		public static final int SellerList_DistanceUnit=  2131165462 ;
		
		public static final int SellerList_AllCategoryHint=  2131165463 ;
		public static final int SellerList_AllRegionHint=  2131165464 ;
		public static final int SellerList_SortHint=  2131165465 ;
		
		
		public static final int SellerList_AllHint=  2131165466 ;
		public static final int SellerList_LocationHint=  2131165467 ;
		
		public static final int SellerList_LocationErrHint=  2131165468 ;
		public static final int SellerList_PriceHint=  2131165469 ;
		public static final int SellerList_PriceHint2=  2131165470 ;
		
		
		public static final int Search_HotWordHint=  2131165804 ;
		public static final int Search_btnSearch=  2131165803 ;
		
		
		public static final int Search_BtnClear=  2131165805 ;
		public static final int Search_ClearConfirm=  2131165806 ;
		
		public static final int SearchResult_Category1Hint=  2131165807 ;
		public static final int SearchResult_Category2Hint=  2131165808 ;
		public static final int SearchResult_TypeHint=  2131165809 ;
		public static final int SearchResult_TypeZyHint=  2131165810 ;
		public static final int SearchResult_RequireHint=  2131165811 ;
		
		
		public static final int SearchResult_SellerPrice=  2131165812 ;
		


		
		public static final int Share_SoftwareInforHint1=  2131165343 ;
		public static final int Share_SoftwareInforHint2=  2131165344 ;
		
		public static final int Share_LinkHint=  2131165342 ;
		
		
		public static final int Share_SellerInforHint1=  2131165345 ;
		public static final int Share_SellerInforHint2=  2131165346 ;
		
		public static final int Share_MallProductHint1=  2131165347 ;
		public static final int Share_MallProductHint2=  2131165348 ;
		
		public static final int Share_ZeroProductHint1=  2131165349 ;
		public static final int Share_ZeroProductHint2=  2131165350 ;
		
		public static final int Share_LimitProductHint1=  2131165351 ;
		public static final int Share_LimitProductHint2=  2131165352 ;
		
		public static final int Share_SellerGoodsHint1=  2131165353 ;
		public static final int Share_SellerGoodsHint2=  2131165354 ;
		
		
		
		

		public static final int MyShopCart_TypeGoods=  2131165623 ;
		public static final int MyShopCart_TypeScore=  2131165624 ;
		
		public static final int MyShopCart_NoSelHint=  2131165625 ;
		public static final int MyShopCart_PriceHint=  2131165626 ;
		public static final int MyShopCart_AttribHint=  2131165627 ;
		
		
		public static final int MyShopCart_AttribGoodsHint=  2131165628 ;
		public static final int MyShopCart_NumsHint=  2131165629 ;
		public static final int MyShopCart_AllMoneyHint=  2131165630 ;
		public static final int MyShopCart_BtnDelHint=  2131165631 ;
		
		
		public static final int MyShopCart_BtnOkHint=  2131165632 ;
		
		public static final int MyShopCart_NumsMinHint=  2131165633 ;
		public static final int MyShopCart_NumsMaxHint=  2131165634 ;
		
		
		public static final int MyShopCart_ModiNumsOkHint=  2131165635 ;
		public static final int MyShopCart_ModiNumsFailHint=  2131165636 ;
		
		public static final int MyShopCart_DelHint=  2131165637 ;
		
		public static final int MyShopCart_NoData=  2131165638 ;
		
		
		public static final int MyShopCart_TitleModiNums=  2131165639 ;
		
		
		
		public static final int ShopCartGoods_CheckAllHint=  2131165640 ;
		public static final int ShopCartGoods_ButtonEditHint=  2131165641 ;
		public static final int ShopCartGoods_GoodsNumsHint=  2131165642 ;
		public static final int ShopCartGoods_ButtonOkHint=  2131165643 ;
		
		
		
		public static final int ShopCartGoods_AllMoneyHint=  2131165644 ;
		public static final int ShopCartGoods_NoFreightHint=  2131165645 ;
		public static final int ShopCartGoods_GoodsNums=  2131165646 ;
		
		
		public static final int ShopCartOrder_ReceiveNameHint=  2131165647 ;
		public static final int ShopCartOrder_ReceiveAddrHint=  2131165648 ;
		public static final int ShopCartOrder_GrabPayHint=  2131165649 ;
		public static final int ShopCartOrder_GrabPayInfor=  2131165650 ;
		public static final int ShopCartOrder_SellerFavourHint=  2131165651 ;
		public static final int ShopCartOrder_FavourTypeHint=  2131165652 ;
		
		
		public static final int ShopCartOrder_TransitTypeHint=  2131165653 ;
		public static final int ShopCartOrder_MoenyPayTypeHint=  2131165654 ;
		public static final int ShopCartOrder_MoenyPayType1=  2131165655 ;
		public static final int ShopCartOrder_MoenyPayType2=  2131165656 ;
		public static final int ShopCartOrder_ReceiveTelHint=  2131165657 ;
		public static final int ShopCartOrder_ReceiveTelModiHint=  2131165658 ;
		public static final int ShopCartOrder_MemoHint=  2131165659 ;
		
		
		
		public static final int ShopCartOrder_GotoPayHint=  2131165663 ;
		public static final int ShopCartOrder_TransitListTitle=  2131165661 ;
		public static final int ShopCartOrder_MoneyUnit=  2131165662 ;
		public static final int ShopCartOrder_ReciveTelTitle=  2131165660 ;
		
		
		public static final int OrderPayNew_OneOrderHint=  2131165664 ;
		public static final int OrderPayNew_MoreOrderHint=  2131165665 ;
		
		
		public static final int OrderPayNew_MoneyLeaveHint=  2131165666 ;
		public static final int OrderPayNew_ScoreLeaveHint=  2131165667 ;
		public static final int OrderPayNew_PayUserHint=  2131165668 ;
		public static final int OrderPayNew_OtherPayHint=  2131165669 ;
		public static final int OrderPayNew_PayAlipayHint1=  2131165670 ;
		public static final int OrderPayNew_PayAlipayHint2=  2131165671 ;
		public static final int OrderPayNew_PayWeiXinHint1=  2131165672 ;
		public static final int OrderPayNew_PayWeiXinHint2=  2131165673 ;
		public static final int OrderPayNew_BtnOkHint=  2131165674 ;
		public static final int OrderPayNew_NoInputPwd=  2131165675 ;
		public static final int OrderPayNew_GetMoneyWaitting=  2131165676 ;
		public static final int OrderPayNew_PayWaitting=  2131165677 ;
		public static final int OrderPayNew_PayOkHint=  2131165678 ;
		
		
		public static final int OrderPayNew_NoPayTypeHint=  2131165679 ;
		public static final int OrderPayNew_OrderMoreHint=  2131165680 ;
		public static final int OrderPayNew_OrderPayErr1=  2131165681 ;
		
		public static final int OrderPayNew_GetPayStatus=  2131165682 ;
		public static final int OrderPayNew_GetPayStatusErr=  2131165683 ;
		
		
		public static final int MallOrder_LabelProductInifo=  2131165589 ;
		public static final int MallOrder_LabelTransitType=  2131165590 ;
		public static final int MallOrder_LabelComment=  2131165591 ;
		
		public static final int MallOrder_LabelTransitMoney=  2131165592 ;
		public static final int MallOrder_LabelAllMoney=  2131165593 ;
		public static final int MallOrder_AttribHint=  2131165594 ;
		

		public static final int MallOrder_MoneyUnit1=  2131165595 ;
		public static final int MallOrder_MoneyUnit2=  2131165596 ;
		public static final int MallOrder_GetTransitError=  2131165597 ;
		public static final int MallOrder_DoneActionHint=  2131165598 ;
		public static final int MallOrder_DoOrderPay=  2131165599 ;
		public static final int MallOrder_DoOrderList=  2131165600 ;
		public static final int MallOrder_AddressErrHint=  2131165601 ;
		public static final int MallOrder_NoAddressHint=  2131165602 ;
		public static final int MallOrder_OkNoPay=  2131165603 ;
		
		
		
		
		
		public static final int MallOrderList_SerialHint=  2131165721 ;
		public static final int MallOrderList_NumsHint=  2131165722 ;
		
		
		public static final int MallOrderList_ButtonPay=  2131165723 ;
		public static final int MallOrderList_ButtonClose=  2131165724 ;
		public static final int MallOrderList_ButtonTransit=  2131165725 ;
		public static final int MallOrderList_ButtonReceive=  2131165726 ;
		public static final int MallOrderList_ButtonScore=  2131165727 ;
		
		public static final int MallOrderList_ListNumsHint1=  2131165728 ;
		public static final int MallOrderList_ListNumsHint22=  2131165729 ;
		
		
		
		
		public static final int MallOrderDetail_SerialHint=  2131165730 ;
		public static final int MallOrderDetail_StatusHint=  2131165731 ;
		public static final int MallOrderDetail_ScoresHint=  2131165732 ;
		public static final int MallOrderDetail_TransitTypeHint=  2131165733 ;
		public static final int MallOrderDetail_TransitMoneyHint=  2131165734 ;
		public static final int MallOrderDetail_BuyMemoHint=  2131165735 ;
		
		public static final int MallOrderDetail_LabelProductInifo=  2131165736 ;
		public static final int MallOrderDetail_LabelBuyerInifo=  2131165737 ;
		
		public static final int MallOrderDetail_BuyerNameHint=  2131165738 ;
		public static final int MallOrderDetail_BuyerTelHint=  2131165739 ;
		public static final int MallOrderDetail_BuyerAddrHint=  2131165740 ;
		public static final int MallOrderDetail_BuyerZipHint=  2131165741 ;
		public static final int MallOrderDetail_NumsHint=  2131165742 ;
		
		public static final int MallOrderDetail_RefundHint=  2131165743 ;

		public static final int MallOrderPay_ConfimHint=  2131165744 ;
		public static final int MallOrderPay_PayPwdScoreHint=  2131165745 ;
		public static final int MallOrderPay_MyMoneyHint=  2131165746 ;
		
		public static final int MallOrderPay_MyScoreHint=  2131165747 ;
		public static final int MallOrderPay_MyNumsHint=  2131165748 ;
		public static final int MallOrderPay_NoScoreHint=  2131165749 ;
		public static final int MallOrderPay_Go=  2131165750 ;
		
		public static final int MallOrderPay_PayMoneyHint=  2131165751 ;
		public static final int MallOrderPay_PayPwdMoneyHint=  2131165752 ;
		public static final int MallOrderPay_PayZhongXinHint=  2131165753 ;
		public static final int MallOrderPay_GetMoneyScoreErr=  2131165754 ;
		public static final int MallOrderPay_NoBindAnHuiTongHint=  2131165755 ;
		
		public static final int MallOrderPay_PayWeiXinHint=  2131165756 ;
		public static final int MallOrderPay_BtnOkHint=  2131165757 ;

		public static final int MallOrderPay_OkHint=  2131165758 ;
		public static final int MallOrderPay_WxPayCancelHint=  2131165759 ;
		public static final int MallOrderPay_WxPayErrHint=  2131165760 ;

		
		public static final int MallOrderClose_CloseTypeHint=  2131165761 ;
		public static final int MallOrderClose_BtnOkHint=  2131165762 ;
		public static final int MallOrderClose_CloseConfirm=  2131165763 ;
		
		public static final int MallOrderTransit_TransitUnitHint=  2131165764 ;
		public static final int MallOrderTransit_TransitNoHint=  2131165765 ;
		public static final int MallOrderTransit_NoData=  2131165766 ;
		
		
		public static final int MallOrderRecive_ConfimHint1=  2131165767 ;
		public static final int MallOrderRecive_ConfimHint2=  2131165768 ;
		public static final int MallOrderRecive_InputPwdHint=  2131165769 ;
		
		public static final int MallOrderRecive_PayPwdHint=  2131165770 ;
		public static final int MallOrderRecive_BtnOkHint=  2131165771 ;
		
		public static final int MallOrderRecive_OkHint=  2131165772 ;
		
		
		public static final int MallOrderReview_PriceHint=  2131165773 ;
		public static final int MallOrderReview_ScoreHint=  2131165774 ;
		public static final int MallOrderReview_Content1Hint=  2131165775 ;
		public static final int MallOrderReview_Content2Hint=  2131165776 ;
		public static final int MallOrderReview_Content3Hint=  2131165777 ;
		public static final int MallOrderReview_ReviewConfirm=  2131165778 ;
		public static final int MallOrderReview_NoScoreHint=  2131165779 ;
		public static final int MallOrderReview_NoContentHint=  2131165780 ;
		public static final int MallOrderReview_OkHint=  2131165781 ;
		
		
		
		public static final int MallRefundList_ButtonModify=  2131165782 ;
		public static final int MallRefundList_ButtonClose=  2131165783 ;
		public static final int MallRefundList_ButtonSend=  2131165784 ;
		public static final int MallRefundList_ButtonTransit=  2131165785 ;
		public static final int MallRefundList_CloseConfirm=  2131165786 ;
		
		
		public static final int MallRefundSend_ExpressHint=  2131165787 ;
		public static final int MallRefundSend_ExpressCode1Hint=  2131165788 ;
		public static final int MallRefundSend_ExpressCode2Hint=  2131165789 ;
		
		public static final int MallRefundSend_BtnOkHint=  2131165790 ;
		public static final int MallRefundSend_NoExpressData=  2131165791 ;
		public static final int MallRefundSend_NoExpressCode=  2131165792 ;
		public static final int MallRefundSend_SendConfirmHint=  2131165793 ;
		public static final int MallRefundSend_OkHint=  2131165794 ;
		
		
		public static final int Person_Rmb_flag=  2131165951 ;
		public static final int Person_score_unit=  2131165952 ;
		public static final int Person_bind_account=  2131165953 ;
		
		public static final int Person_rechange_score=  2131165954 ;
		
		public static final int Person_pay_enter_anhuitong_account=  2131166238 ;
		public static final int Person_pay_enter_anhuitong_pwd=  2131166239 ;
		public static final int Person_pay_enter_anhuitong_pwd_again=  2131166240 ;
		public static final int Person_pay_enter_pay_pwd=  2131166241 ;
		public static final int Person_pay_enter_pay_pwd_again=  2131166242 ;
		
		public static final int Person_pay_anhuitong_account_error=  2131166244 ;
		public static final int Person_pay_anhuitong_pwd_error=  2131166245 ;
		
		public static final int Person_register_anhuitong_account_error=  2131166246 ;
		public static final int Person_register_anhuitong_pwd_error=  2131166247 ;
		public static final int Person_register_anhuitong_pwd_error1=  2131166249 ;
		public static final int Person_register_anhuitong_pwd_again_error=  2131166248 ;
		public static final int Person_register_anhuitong_pay_pwd_error=  2131166250 ;
		public static final int Person_register_anhuitong_pay_pwd_error1=  2131166252 ;
		public static final int Person_register_anhuitong_pay_pwd_again_error=  2131166251 ;
		public static final int Person_register_anhuitong_success=  2131166253 ;
		public static final int Person_pay_anhuitong_success=  2131166254 ;
		
		
		
		public static final int UnPayList_CloseConfirm=  2131166131 ;
		
		
		public static final int ZeroRefundList_CloseConfirm=  2131166162 ;
		
		

		public static final int bind_no_zuoyou_capther=  2131165858 ;
		
		

	}
}
