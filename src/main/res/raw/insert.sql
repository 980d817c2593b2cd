INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (1, 1, '三乘菩提之意涵 第一講', 'a1/v1', 'a01001.mp3', 'yt-a01-001', '講師甲');
INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (1, 2, '三乘菩提之意涵 第二講', 'a1/v2', 'a01002.mp3', 'yt-a01-002', '講師甲');
INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (1, 3, '三乘菩提之意涵 第三講', 'a1/v3', 'a01003.mp3', 'yt-a01-003', '講師甲');
INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (2, 1, '學佛正知見(一) 第一講', 'a2/v1', 'a02001.mp3', 'yt-a02-001', '講師乙');
INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (2, 2, '學佛正知見(一) 第二講', 'a2/v2', 'a02002.mp3', 'yt-a02-002', '講師乙');
INSERT INTO videos (series_id, id, name, link, mp3, youtube, teacher) VALUES (3, 1, '念佛法門 第一講', 'a3/v1', 'a03001.mp3', 'yt-a03-001', '講師丙');
