/*
 * Holds a fixed food library as parallel string arrays, four per category: Chinese names, English
 * names, and the calorie text in Chinese and in English. One food is one index across the four
 * arrays of its group, so GULEI[2], GULEI_EN[2], GULEI_UNIT[2] and GULEI_UNIT_EN[2] all describe
 * the same food. Nothing here checks that the lengths agree, so adding or removing a food means
 * editing all four arrays at the same position. Each calorie text starts with a whole number of
 * kilocalories, then 大卡 or kcal, a slash, and the portion the number applies to.
 */
package com.veltedor.model;

/**
 * 食物库: per category the Chinese names, the English names and the calorie text of each in both
 * languages ("80大卡/1碗", "80 kcal/1 bowl"), index-aligned.
 */
public class DietFoodCategory {
	/**
	 * Portions differ within one group. The first two cereals are given per 100 g and the third
	 * per ear, so 367 for 燕麦片 and 112 for 玉米 can only be compared after reading the text after the
	 * slash.
	 */
	public static final String[] GULEI = { "燕麦片", "小米", "玉米" };
	public static final String[] GULEI_EN = { "Oatmeal", "Millet", "Corn" };
	public static final String[] GULEI_UNIT = { "367大卡/100克", "358大卡/100克", "112大卡/1根" };
	public static final String[] GULEI_UNIT_EN = { "367 kcal/100 g", "358 kcal/100 g", "112 kcal/1 ear" };
	/**
	 * The 荤菜 foods are split into three sets of four arrays: eggs, meats and seafood. Indices
	 * restart at zero in each set, so index 0 is 煮鸡蛋 in HUNCAI_DAN but 红烧肉 in HUNCAI_ROULEI.
	 */
	public static final String[] HUNCAI_DAN = { "煮鸡蛋", "煎鸡蛋" };
	public static final String[] HUNCAI_DAN_EN = { "Boiled egg", "Fried egg" };
	public static final String[] HUNCAI_DAN_UNIT = { "72大卡/1个", "90大卡/1个" };
	public static final String[] HUNCAI_DAN_UNIT_EN = { "72 kcal/1 piece", "90 kcal/1 piece" };
	public static final String[] HUNCAI_ROULEI = { "红烧肉", "鸡胸肉", "牛排" };
	public static final String[] HUNCAI_ROULEI_EN = { "Braised pork", "Chicken breast", "Beef steak" };
	/**
	 * One array mixes three kinds of portion: a serving for 红烧肉, 100 g for 鸡胸肉 and one piece for
	 * 牛排.
	 */
	public static final String[] HUNCAI_ROULEI_UNIT = { "470大卡/1份", "133大卡/100克", "250大卡/1块" };
	public static final String[] HUNCAI_ROULEI_UNIT_EN = { "470 kcal/1 serving", "133 kcal/100 g", "250 kcal/1 piece" };
	public static final String[] HUNCAI_SHUICHAN = { "清蒸鱼", "白灼虾" };
	public static final String[] HUNCAI_SHUICHAN_EN = { "Steamed fish", "Boiled shrimp" };
	public static final String[] HUNCAI_SHUICHAN_UNIT = { "110大卡/100克", "93大卡/100克" };
	public static final String[] HUNCAI_SHUICHAN_UNIT_EN = { "110 kcal/100 g", "93 kcal/100 g" };
	/**
	 * At 654 kcal per 100 g for walnuts, this group holds the highest figure in the library.
	 */
	public static final String[] JIANGUOZHONGZI = { "核桃", "花生" };
	public static final String[] JIANGUOZHONGZI_EN = { "Walnut", "Peanut" };
	public static final String[] JIANGUOZHONGZI_UNIT = { "654大卡/100克", "567大卡/100克" };
	public static final String[] JIANGUOZHONGZI_UNIT_EN = { "654 kcal/100 g", "567 kcal/100 g" };
	/**
	 * The LINGSHI groups are snacks, split into ten sub-categories, each with its own four
	 * index-aligned arrays: crackers, cakes, roasted nuts and seeds, dried fruit, puffed snacks,
	 * other, meat snacks, candy, chocolate and frozen treats.
	 */
	public static final String[] LINGSHI_BINGGANGAODIAN = { "苏打饼干", "曲奇" };
	public static final String[] LINGSHI_BINGGANGAODIAN_EN = { "Soda cracker", "Cookie" };
	/**
	 * Per-piece entries, such as a cookie at 49 kcal, sit beside per-100 g entries in the same
	 * array, so the portion has to be read from each entry.
	 */
	public static final String[] LINGSHI_BINGGANGAODIAN_UNIT = { "408大卡/100克", "49大卡/1块" };
	public static final String[] LINGSHI_BINGGANGAODIAN_UNIT_EN = { "408 kcal/100 g", "49 kcal/1 piece" };
	public static final String[] LINGSHI_GAODIAN = { "蛋糕", "月饼" };
	public static final String[] LINGSHI_GAODIAN_EN = { "Sponge cake", "Mooncake" };
	public static final String[] LINGSHI_GAODIAN_UNIT = { "347大卡/100克", "420大卡/1个" };
	public static final String[] LINGSHI_GAODIAN_UNIT_EN = { "347 kcal/100 g", "420 kcal/1 piece" };
	public static final String[] LINGSHI_JIANGUOCHAOHUO = { "瓜子", "开心果" };
	public static final String[] LINGSHI_JIANGUOCHAOHUO_EN = { "Sunflower seeds", "Pistachio" };
	public static final String[] LINGSHI_JIANGUOCHAOHUO_UNIT = { "610大卡/100克", "562大卡/100克" };
	public static final String[] LINGSHI_JIANGUOCHAOHUO_UNIT_EN = { "610 kcal/100 g", "562 kcal/100 g" };
	public static final String[] LINGSHI_MIJIANGUOGAN = { "葡萄干", "红枣" };
	public static final String[] LINGSHI_MIJIANGUOGAN_EN = { "Raisins", "Dried jujube" };
	public static final String[] LINGSHI_MIJIANGUOGAN_UNIT = { "299大卡/100克", "264大卡/100克" };
	public static final String[] LINGSHI_MIJIANGUOGAN_UNIT_EN = { "299 kcal/100 g", "264 kcal/100 g" };
	public static final String[] LINGSHI_PENGHUALEI = { "薯片", "爆米花" };
	public static final String[] LINGSHI_PENGHUALEI_EN = { "Potato chips", "Popcorn" };
	public static final String[] LINGSHI_PENGHUALEI_UNIT = { "548大卡/1袋", "387大卡/100克" };
	public static final String[] LINGSHI_PENGHUALEI_UNIT_EN = { "548 kcal/1 bag", "387 kcal/100 g" };
	public static final String[] LINGSHI_QITALEI = { "海苔", "果冻" };
	public static final String[] LINGSHI_QITALEI_EN = { "Seaweed snack", "Jelly" };
	public static final String[] LINGSHI_QITALEI_UNIT = { "177大卡/100克", "70大卡/1个" };
	public static final String[] LINGSHI_QITALEI_UNIT_EN = { "177 kcal/100 g", "70 kcal/1 cup" };
	public static final String[] LINGSHI_ROULEILINGSHI = { "牛肉干", "鸭脖" };
	public static final String[] LINGSHI_ROULEILINGSHI_EN = { "Beef jerky", "Spicy duck neck" };
	public static final String[] LINGSHI_ROULEILINGSHI_UNIT = { "410大卡/100克", "180大卡/100克" };
	public static final String[] LINGSHI_ROULEILINGSHI_UNIT_EN = { "410 kcal/100 g", "180 kcal/100 g" };
	public static final String[] LINGSHI_TANGGUO = { "奶糖", "水果糖" };
	public static final String[] LINGSHI_TANGGUO_EN = { "Milk candy", "Fruit candy" };
	public static final String[] LINGSHI_TANGGUO_UNIT = { "20大卡/1颗", "15大卡/1颗" };
	public static final String[] LINGSHI_TANGGUO_UNIT_EN = { "20 kcal/1 piece", "15 kcal/1 piece" };
	public static final String[] LINGSHI_QIAOKELI = { "黑巧克力", "牛奶巧克力" };
	public static final String[] LINGSHI_QIAOKELI_EN = { "Dark chocolate", "Milk chocolate" };
	public static final String[] LINGSHI_QIAOKELI_UNIT = { "546大卡/100克", "535大卡/100克" };
	public static final String[] LINGSHI_QIAOKELI_UNIT_EN = { "546 kcal/100 g", "535 kcal/100 g" };
	public static final String[] LINGSHI_XUEGAOLEI = { "冰淇淋", "冰棍" };
	public static final String[] LINGSHI_XUEGAOLEI_EN = { "Ice cream", "Ice lolly" };
	public static final String[] LINGSHI_XUEGAOLEI_UNIT = { "207大卡/1杯", "50大卡/1根" };
	public static final String[] LINGSHI_XUEGAOLEI_UNIT_EN = { "207 kcal/1 cup", "50 kcal/1 stick" };
	/**
	 * Fruits are the largest group, with 24 foods. The Chinese and English name arrays list them
	 * in the same order; for example, index 11 is 西瓜 and Watermelon.
	 */
	public static final String[] SHUIGUO = { "苹果", "香蕉", "橙子", "梨", "橘子", "桃子", "猕猴桃", "李子", "杏", "柿子", "葡萄",
			"西瓜", "草莓", "芒果", "菠萝", "樱桃", "柚子", "荔枝", "龙眼", "哈密瓜", "火龙果", "蓝莓", "石榴", "柠檬" };
	public static final String[] SHUIGUO_EN = { "Apple", "Banana", "Orange", "Pear", "Tangerine", "Peach",
			"Kiwi", "Plum", "Apricot", "Persimmon", "Grapes", "Watermelon", "Strawberry", "Mango",
			"Pineapple", "Cherries", "Pomelo", "Lychee", "Longan", "Cantaloupe", "Dragon fruit",
			"Blueberries", "Pomegranate", "Lemon" };
	/**
	 * The first ten fruits, 苹果 to 柿子, are given per piece. The last fourteen, from 葡萄 at index 10
	 * on, are given per 100 g. For example, index 1 reads "105大卡/1根" and index 10 reads
	 * "69大卡/100克".
	 */
	public static final String[] SHUIGUO_UNIT = { "95大卡/1个", "105大卡/1根", "62大卡/1个", "101大卡/1个", "47大卡/1个",
			"59大卡/1个", "42大卡/1个", "30大卡/1个", "17大卡/1个", "118大卡/1个", "69大卡/100克", "30大卡/100克", "32大卡/100克",
			"60大卡/100克", "50大卡/100克", "63大卡/100克", "38大卡/100克", "66大卡/100克", "60大卡/100克", "34大卡/100克",
			"60大卡/100克", "57大卡/100克", "83大卡/100克", "29大卡/100克" };
	/**
	 * Same order and numbers as SHUIGUO_UNIT, with the portions written as "piece" or "100 g".
	 * Index 11 reads "30 kcal/100 g", which matches 西瓜 and Watermelon.
	 */
	public static final String[] SHUIGUO_UNIT_EN = { "95 kcal/1 piece", "105 kcal/1 piece", "62 kcal/1 piece",
			"101 kcal/1 piece", "47 kcal/1 piece", "59 kcal/1 piece", "42 kcal/1 piece", "30 kcal/1 piece",
			"17 kcal/1 piece", "118 kcal/1 piece", "69 kcal/100 g", "30 kcal/100 g", "32 kcal/100 g",
			"60 kcal/100 g", "50 kcal/100 g", "63 kcal/100 g", "38 kcal/100 g", "66 kcal/100 g",
			"60 kcal/100 g", "34 kcal/100 g", "60 kcal/100 g", "57 kcal/100 g", "83 kcal/100 g",
			"29 kcal/100 g" };
	/**
	 * The 素菜 foods are in four sets: soy foods, mushrooms, cooked vegetable dishes and pickles.
	 * Indices again restart at zero in each set.
	 */
	public static final String[] SUCAI_DOULEI = { "豆腐", "豆浆" };
	public static final String[] SUCAI_DOULEI_EN = { "Tofu", "Soy milk" };
	public static final String[] SUCAI_DOULEI_UNIT = { "81大卡/100克", "80大卡/1杯" };
	public static final String[] SUCAI_DOULEI_UNIT_EN = { "81 kcal/100 g", "80 kcal/1 cup" };
	public static final String[] SUCAI_JUNLEI = { "香菇", "金针菇" };
	public static final String[] SUCAI_JUNLEI_EN = { "Shiitake", "Enoki" };
	public static final String[] SUCAI_JUNLEI_UNIT = { "26大卡/100克", "32大卡/100克" };
	public static final String[] SUCAI_JUNLEI_UNIT_EN = { "26 kcal/100 g", "32 kcal/100 g" };
	/**
	 * These two are whole dishes counted per plate, not per 100 g like the groups next to them.
	 */
	public static final String[] SUCAI_SUCAI = { "炒青菜", "西红柿炒蛋" };
	public static final String[] SUCAI_SUCAI_EN = { "Stir-fried greens", "Tomato and egg" };
	public static final String[] SUCAI_SUCAI_UNIT = { "80大卡/1盘", "160大卡/1盘" };
	public static final String[] SUCAI_SUCAI_UNIT_EN = { "80 kcal/1 plate", "160 kcal/1 plate" };
	public static final String[] SUCAI_YAN_LUCAILEI = { "咸菜", "泡菜" };
	public static final String[] SUCAI_YAN_LUCAILEI_EN = { "Pickles", "Kimchi" };
	public static final String[] SUCAI_YAN_LUCAILEI_UNIT = { "20大卡/100克", "15大卡/100克" };
	public static final String[] SUCAI_YAN_LUCAILEI_UNIT_EN = { "20 kcal/100 g", "15 kcal/100 g" };
	/**
	 * All soups are per bowl, so their numbers compare directly: 80, 90 and 200.
	 */
	public static final String[] TANG = { "紫菜蛋花汤", "番茄蛋汤", "玉米排骨汤" };
	public static final String[] TANG_EN = { "Seaweed egg soup", "Tomato egg soup", "Corn rib soup" };
	public static final String[] TANG_UNIT = { "80大卡/1碗", "90大卡/1碗", "200大卡/1碗" };
	public static final String[] TANG_UNIT_EN = { "80 kcal/1 bowl", "90 kcal/1 bowl", "200 kcal/1 bowl" };
	public static final String[] XIAOCHITIANPIN = { "汤圆", "双皮奶" };
	public static final String[] XIAOCHITIANPIN_EN = { "Sweet dumplings", "Milk pudding" };
	public static final String[] XIAOCHITIANPIN_UNIT = { "230大卡/1碗", "180大卡/1碗" };
	public static final String[] XIAOCHITIANPIN_UNIT_EN = { "230 kcal/1 bowl", "180 kcal/1 bowl" };
	/**
	 * The 药食 entries are per bowl as well.
	 */
	public static final String[] YAOSHI = { "红枣枸杞粥", "山药排骨汤" };
	public static final String[] YAOSHI_EN = { "Jujube goji porridge", "Yam rib soup" };
	public static final String[] YAOSHI_UNIT = { "150大卡/1碗", "180大卡/1碗" };
	public static final String[] YAOSHI_UNIT_EN = { "150 kcal/1 bowl", "180 kcal/1 bowl" };
	/**
	 * Drinks come in two groups, alcoholic and non-alcoholic. Their portions are a bottle, a glass
	 * or a can, never a weight.
	 */
	public static final String[] YINLIAO_JIUJINGYINLIAO = { "啤酒", "红酒" };
	public static final String[] YINLIAO_JIUJINGYINLIAO_EN = { "Beer", "Red wine" };
	public static final String[] YINLIAO_JIUJINGYINLIAO_UNIT = { "150大卡/1瓶", "125大卡/1杯" };
	public static final String[] YINLIAO_JIUJINGYINLIAO_UNIT_EN = { "150 kcal/1 bottle", "125 kcal/1 glass" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO = { "可乐", "橙汁", "牛奶" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_EN = { "Cola", "Orange juice", "Milk" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_UNIT = { "140大卡/1罐", "112大卡/1杯", "130大卡/1杯" };
	public static final String[] YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN = { "140 kcal/1 can", "112 kcal/1 glass", "130 kcal/1 glass" };
	/**
	 * Honey and sugar are given per spoon.
	 */
	public static final String[] ZALEI = { "蜂蜜", "白糖" };
	public static final String[] ZALEI_EN = { "Honey", "Sugar" };
	public static final String[] ZALEI_UNIT = { "64大卡/1勺", "16大卡/1勺" };
	public static final String[] ZALEI_UNIT_EN = { "64 kcal/1 spoon", "16 kcal/1 spoon" };
	/**
	 * Staples: rice and noodles per bowl, the steamed bun per piece. For example, ZHUSHI[0] is 米饭
	 * with "232大卡/1碗" in ZHUSHI_UNIT and "232 kcal/1 bowl" in ZHUSHI_UNIT_EN.
	 */
	public static final String[] ZHUSHI = { "米饭", "馒头", "面条" };
	public static final String[] ZHUSHI_EN = { "Rice", "Steamed bun", "Noodles" };
	public static final String[] ZHUSHI_UNIT = { "232大卡/1碗", "223大卡/1个", "280大卡/1碗" };
	public static final String[] ZHUSHI_UNIT_EN = { "232 kcal/1 bowl", "223 kcal/1 piece", "280 kcal/1 bowl" };
}
