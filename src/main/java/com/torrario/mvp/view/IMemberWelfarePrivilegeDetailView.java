/*
 * Callbacks for loading the detail of a member-welfare privilege or a points-exchange item, and
 * for signing up for it.
 */
package com.torrario.mvp.view;

import com.torrario.entity.PrivilegeDetail;

/**
 * Detail success passes a PrivilegeDetail, and sign-up success passes a status string.
 */
public interface IMemberWelfarePrivilegeDetailView {
	
	/**
	 * 获取会员福利特权详情,积分天堂兑换商品详情成功
	 */
	void onGetMemberWelfarePrivilegeDetaiSucceed(PrivilegeDetail privilegeDetail);
	
	/**
	 * 获取会员福利特权详情,积分天堂兑换商品详情失败
	 * @param errorMsg
	 */
	void onGetMemberWelfarePrivilegeDetaiFail(String errorMsg);
	
	/**
	 * 会员福利特权,积分天堂兑换商品报名参加成功
	 * @param status
	 */
	void onTakePartInMemberWelfareSucceed(String status);
	
	/**
	 * 会员福利特权,积分天堂兑换商品报名参加失败
	 * @param errorMsg
	 */
	void onTakePartInMemberWelfareFail(String errorMsg);
}
