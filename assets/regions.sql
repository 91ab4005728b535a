-- Region data for the province / city / county pickers (DBManager builds regions.db from this file).
CREATE TABLE T_Province (ProID INTEGER PRIMARY KEY, ProName TEXT NOT NULL);
CREATE TABLE T_City (CityID INTEGER PRIMARY KEY, CityName TEXT NOT NULL, ProID INTEGER NOT NULL);
CREATE TABLE T_Zone (ZoneID INTEGER PRIMARY KEY, ZoneName TEXT NOT NULL, CityID INTEGER NOT NULL);

INSERT INTO T_Province (ProID, ProName) VALUES
(1, '北京市'),
(2, '上海市'),
(3, '广东省'),
(4, '浙江省'),
(5, '江苏省');

INSERT INTO T_City (CityID, CityName, ProID) VALUES
(101, '北京市', 1),
(201, '上海市', 2),
(301, '广州市', 3),
(302, '深圳市', 3),
(401, '杭州市', 4),
(402, '宁波市', 4),
(501, '南京市', 5),
(502, '苏州市', 5);

INSERT INTO T_Zone (ZoneID, ZoneName, CityID) VALUES
(10101, '东城区', 101),
(10102, '西城区', 101),
(10103, '朝阳区', 101),
(10104, '丰台区', 101),
(10105, '海淀区', 101),
(20101, '黄浦区', 201),
(20102, '徐汇区', 201),
(20103, '静安区', 201),
(20104, '浦东新区', 201),
(30101, '越秀区', 301),
(30102, '海珠区', 301),
(30103, '天河区', 301),
(30104, '白云区', 301),
(30201, '罗湖区', 302),
(30202, '福田区', 302),
(30203, '南山区', 302),
(30204, '宝安区', 302),
(40101, '上城区', 401),
(40102, '拱墅区', 401),
(40103, '西湖区', 401),
(40104, '滨江区', 401),
(40201, '海曙区', 402),
(40202, '江北区', 402),
(40203, '鄞州区', 402),
(50101, '玄武区', 501),
(50102, '秦淮区', 501),
(50103, '鼓楼区', 501),
(50201, '姑苏区', 502),
(50202, '吴中区', 502),
(50203, '虎丘区', 502);
