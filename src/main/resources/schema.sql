CREATE TABLE IF NOT EXISTS lottery_type (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  status INT,
  duration INT
);
CREATE TABLE IF NOT EXISTS lottery_periods (
  id INT AUTO_INCREMENT PRIMARY KEY,
  lottery_type_id INT,
  lottery_periods VARCHAR(32),
  lottery_begin_time DATETIME,
  lottery_open_time DATETIME,
  lottery_open_content VARCHAR(64),
  lottery_open_number INT,
  lottery_show_content VARCHAR(128),
  lottery_status INT,
  lottery_data_source VARCHAR(64),
  lottery_collect_time DATETIME,
  lottery_source_collect_time DATETIME,
  ft_open_number INT,
  ft_total_number INT,
  lorst_sum INT,
  lorst_bigsmall BOOLEAN,
  lorst_evenodd BOOLEAN,
  lorst_extrflg INT,
  lorst_crtclflg BOOLEAN,
  version INT NOT NULL DEFAULT 0,
  KEY idx_type_periods (lottery_type_id, lottery_periods)
);
CREATE TABLE IF NOT EXISTS lottery_station (
  id INT AUTO_INCREMENT PRIMARY KEY,
  app_id VARCHAR(64),
  app_secret VARCHAR(128),
  platform INT,
  status INT,
  access_url TEXT,
  is_calculate INT
);
CREATE TABLE IF NOT EXISTS lottery_source (
  id INT AUTO_INCREMENT PRIMARY KEY,
  lottery_source VARCHAR(64),
  domain VARCHAR(255),
  timeout INT,
  status INT
);
CREATE TABLE IF NOT EXISTS lottery_source_type (
  id VARCHAR(32) PRIMARY KEY,
  lottery_source VARCHAR(64),
  lottery_type INT,
  status INT,
  callee VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS lottery_room (
  id INT AUTO_INCREMENT PRIMARY KEY,
  room_key VARCHAR(64),
  room_title VARCHAR(128),
  status INT,
  create_time DATETIME,
  lottery_type_id INT,
  toy_type INT,
  station_id INT
);
CREATE TABLE IF NOT EXISTS lottery_rule (
  id INT AUTO_INCREMENT PRIMARY KEY,
  param_name VARCHAR(64),
  param_values VARCHAR(255),
  rule_regular VARCHAR(1024),
  lottery_room_id INT
);
CREATE TABLE IF NOT EXISTS lottery_rule_default (
  id INT AUTO_INCREMENT PRIMARY KEY,
  param_name VARCHAR(64),
  param_values VARCHAR(255),
  toy_type INT,
  rule_regular VARCHAR(1024),
  remarks VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS lottery_order (
  id INT AUTO_INCREMENT PRIMARY KEY,
  nickname VARCHAR(64),
  bet_content VARCHAR(1024),
  bet_money DECIMAL(18, 2),
  create_time DATETIME,
  lottery_open_content VARCHAR(64),
  lottery_periods VARCHAR(32),
  status INT,
  version INT,
  lottery_room_id INT,
  lottery_type_id INT,
  order_code VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS lottery_number_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  code INT,
  toy_type INT,
  greater_name VARCHAR(16),
  single_name VARCHAR(16),
  group_name VARCHAR(16),
  band_name VARCHAR(16),
  extremal_name VARCHAR(16),
  prime_name VARCHAR(16),
  group_collection VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS lottery_calculate_stat (
  id INT AUTO_INCREMENT PRIMARY KEY,
  crt_tm DATETIME,
  lo_prd VARCHAR(32),
  lorst_flg BOOLEAN,
  lostt_bigeven INT,
  lostt_bigodd INT,
  lostt_extrbig INT,
  lostt_extrsmall INT,
  lostt_paris INT,
  lostt_sames INT,
  lostt_single VARCHAR(1024),
  lostt_smalleven INT,
  lostt_smallodd INT,
  lostt_straight INT,
  lo_typ INT
);
CREATE TABLE IF NOT EXISTS lottery_calculate_forecast (
  id INT AUTO_INCREMENT PRIMARY KEY,
  crt_tm DATETIME,
  lo_prd VARCHAR(32),
  lofrcst_bigsmall BOOLEAN,
  lofrcst_evenodd BOOLEAN,
  lofrcst_flg INT,
  lorst_flg BOOLEAN,
  lorst_sum INT,
  lo_typ INT
);
CREATE TABLE IF NOT EXISTS lottery_calculate_forbidden (
  id INT AUTO_INCREMENT PRIMARY KEY,
  crt_tm DATETIME,
  lo_prd VARCHAR(32),
  lofbdn_bigsmall BOOLEAN,
  lofbdn_evenodd BOOLEAN,
  lofbdn_flg INT,
  lorst_flg BOOLEAN,
  lorst_sum INT,
  lo_typ INT
);
CREATE TABLE IF NOT EXISTS sys_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  value VARCHAR(255)
);
